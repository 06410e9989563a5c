/*
 * Marks each meshlet in a batch visible or hidden: meshlets whose bounding-box center lies beyond
 * a squared distance from the camera are rejected first, and the rest are passed to
 * FastMathSIMD.batchFrustumTestAABB. Results go into each Meshlet's mutable visible flag. Two
 * atomic counters add up tested and culled totals across calls until resetStats clears them.
 */
package com.solvalor.og.v2.meshlet;

import com.solvalor.og.v2.math.FastMathSIMD;

import java.util.concurrent.atomic.AtomicLong;

public class MeshletClusterCuller {
    public static class Meshlet {
        public final float minX, minY, minZ;
        public final float maxX, maxY, maxZ;
        public final int vertexCount;
        public final int indexCount;
        public boolean visible = true;

        public Meshlet(float minX, float minY, float minZ, float maxX, float maxY, float maxZ, int vertexCount, int indexCount) {
            this.minX = minX;
            this.minY = minY;
            this.minZ = minZ;
            this.maxX = maxX;
            this.maxY = maxY;
            this.maxZ = maxZ;
            this.vertexCount = vertexCount;
            this.indexCount = indexCount;
        }
    }

    /**
     * Atomic so several threads culling separate batches can share one culler; each tested meshlet
     * bumps testedMeshlets once and culledMeshlets at most once.
     */
    private final AtomicLong culledMeshlets = new AtomicLong(0);
    private final AtomicLong testedMeshlets = new AtomicLong(0);

    /**
     * Only indices 0 to count-1 are read, so count must not exceed meshlets.length, and each of
     * those meshlets has visible overwritten.
     */
    public void cullMeshletBatch(Meshlet[] meshlets, int count, float[] frustumPlanes, float camX, float camY, float camZ, float maxDistSq) {
        for (int i = 0; i < count; i++) {
            Meshlet m = meshlets[i];
            testedMeshlets.incrementAndGet();

            // Distance cull using the bounding box center relative to the camera
            float cx = (m.minX + m.maxX) * 0.5f - camX;
            float cy = (m.minY + m.maxY) * 0.5f - camY;
            float cz = (m.minZ + m.maxZ) * 0.5f - camZ;
            float distSq = cx * cx + cy * cy + cz * cz;
            // Strict comparison keeps a meshlet exactly at the limit: a center 10 units away gives
            // distSq 100, which is kept when maxDistSq is 100.
            if (distSq > maxDistSq) {
                m.visible = false;
                culledMeshlets.incrementAndGet();
                continue;
            }

            boolean inFrustum = FastMathSIMD.batchFrustumTestAABB(frustumPlanes, m.minX, m.minY, m.minZ, m.maxX, m.maxY, m.maxZ);
            m.visible = inFrustum;
            if (!inFrustum) {
                culledMeshlets.incrementAndGet();
            }
        }
    }

    public long getCulledMeshlets() {
        return culledMeshlets.get();
    }

    public long getTestedMeshlets() {
        return testedMeshlets.get();
    }

    public void resetStats() {
        culledMeshlets.set(0);
        testedMeshlets.set(0);
    }
}
