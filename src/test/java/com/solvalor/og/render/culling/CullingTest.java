package com.solvalor.og.render.culling;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;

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
    void frustumKeepsBoxesInFrontAndCullsBoxesBehind() {
        FrustumCuller culler = new FrustumCuller();
        culler.updateFrustum(perspective());
        assertTrue(culler.testAABB(-1, -1, -11, 1, 1, -9));
        assertTrue(culler.testAABB(-20, -1, -11, -9, 1, -9), "a box across a plane is kept");
        assertFalse(culler.testAABB(-1, -1, 9, 1, 1, 11));
        assertEquals(3, culler.getTestedCount());
        assertEquals(1, culler.getCulledCount());
    }

    @Test
    void fogCullsPastFogEndPlusRadiusOrChunkSize() {
        FogCuller fog = new FogCuller();
        fog.update(0, 64, 0, 100);
        assertTrue(fog.isVisible(0, 64, 105, 10));
        assertFalse(fog.isVisible(0, 64, 111, 10));
        assertEquals(1, fog.getCulledCount());
        // Chunk centers 108 and 118 against 100 + 16.
        assertTrue(fog.isChunkVisible(100, -8, 16));
        assertFalse(fog.isChunkVisible(110, -8, 16));
    }

    @Test
    void particlesPastTheDistanceOrTheFrameBudgetAreCulled() {
        ParticleCuller particles = new ParticleCuller(2);
        particles.updateCamera(100, 0, 0);
        assertFalse(particles.shouldRenderParticle(0, 0, 0), "far particles take no budget");
        assertTrue(particles.shouldRenderParticle(100, 0, 10));
        assertTrue(particles.shouldRenderParticle(100, 0, -10));
        assertFalse(particles.shouldRenderParticle(100, 0, 0));
        assertEquals(2, particles.getCulledCount());
        particles.resetFrame();
        assertTrue(particles.shouldRenderParticle(100, 0, 0));
    }

    @Test
    void hiZReportsEveryBoxVisibleAndCountsTestsPerPass() throws Exception {
        HiZOcclusionCuller hiZ = new HiZOcclusionCuller();
        hiZ.initGL(1920, 1080);
        hiZ.initGL(4096, 4096);
        Field mipLevels = HiZOcclusionCuller.class.getDeclaredField("mipLevels");
        mipLevels.setAccessible(true);
        assertEquals(11, mipLevels.getInt(hiZ), "only the first initGL applies");

        hiZ.beginCullPass();
        assertTrue(hiZ.testAABB(0, 0, 0, 1, 1, 1));
        assertTrue(hiZ.testAABB(0, 0, 0, 1, 1, 1));
        assertEquals(2, hiZ.getTotalTested());
        assertEquals(0, hiZ.getTotalCulled());
        hiZ.beginCullPass();
        assertEquals(0, hiZ.getTotalTested());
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
