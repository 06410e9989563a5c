package com.solvalor.og.v2.meshlet;

import static org.junit.jupiter.api.Assertions.*;

import com.solvalor.og.v2.meshlet.MeshletClusterCuller.Meshlet;

import org.junit.jupiter.api.Test;

class MeshletClusterCullerTest {

    /** Six planes: x >= minX, and five that every box passes. */
    private static float[] halfSpace(float minX) {
        float[] planes = new float[24];
        planes[0] = 1;
        planes[3] = -minX;
        for (int i = 1; i < 6; i++) planes[i * 4 + 3] = 1;
        return planes;
    }

    @Test
    void meshletsOutOfRangeOrFrustumAreHiddenUntilBackInView() {
        MeshletClusterCuller culler = new MeshletClusterCuller();
        Meshlet inside = new Meshlet(-1, 0, 0, 1, 1, 1, 64, 126);
        Meshlet outside = new Meshlet(-3, 0, 0, -2, 1, 1, 64, 126);
        Meshlet far = new Meshlet(200, 0, 0, 201, 1, 1, 64, 126);
        Meshlet[] batch = {inside, outside, far};

        culler.cullMeshletBatch(batch, 3, halfSpace(0), 0, 0, 0, 100 * 100);
        assertTrue(inside.visible);
        assertFalse(outside.visible);
        assertFalse(far.visible);
        assertEquals(3, culler.getTestedMeshlets());
        assertEquals(2, culler.getCulledMeshlets());

        culler.cullMeshletBatch(batch, 2, halfSpace(-5), 0, 0, 0, 100 * 100);
        assertTrue(outside.visible);
        assertEquals(5, culler.getTestedMeshlets());
        assertEquals(2, culler.getCulledMeshlets());
    }
}
