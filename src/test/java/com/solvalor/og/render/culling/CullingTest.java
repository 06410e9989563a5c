package com.solvalor.og.render.culling;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CullingTest {

    /** Column-major perspective matrix: 90 degree field of view, aspect 1, camera at the origin looking down -Z. */
    static float[] perspective() {
        float near = 0.1f, far = 100f;
        float[] m = new float[16];
        m[0] = 1;
        m[5] = 1;
        m[10] = (far + near) / (near - far);
        m[11] = -1;
        m[14] = 2 * far * near / (near - far);
        return m;
    }

    @Test
    void sphereOverlappingASidePlaneIsKept() {
        FrustumCuller culler = new FrustumCuller();
        culler.updateFrustum(perspective());
        // The left plane's normal has length sqrt(2): this sphere's center lies 1.77 outside it, within its radius.
        assertTrue(culler.testSphere(-12.5f, 0, -10, 2));
        assertFalse(culler.testSphere(-16f, 0, -10, 2));
    }
}
