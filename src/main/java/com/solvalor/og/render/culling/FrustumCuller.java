package com.solvalor.og.render.culling;

import com.solvalor.og.v2.math.FastMathSIMD;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Software frustum culling — runs on CPU, called before GL draw calls.
 *
 * Extracts the view frustum from the camera's View-Projection matrix
 * and performs AABB intersection tests. Chunks entirely outside the
 * frustum are skipped, eliminating unnecessary GPU work.
 *
 * Algorithm: Gribb-Hartmann plane extraction from the combined VP matrix.
 */
public class FrustumCuller {
    // 6 frustum planes: left, right, bottom, top, near, far
    // Each plane: Ax + By + Cz + D = 0
    // Stored as [A, B, C, D] × 6 = 24 floats
    private final float[] planes = new float[24];

    // Stats for benchmarking
    private final AtomicLong culledCount = new AtomicLong(0);
    private final AtomicLong testedCount = new AtomicLong(0);

    /**
     * Update frustum planes from a combined View-Projection matrix (column-major, 16 floats).
     * Call once per frame before culling loop.
     *
     * Matrix layout (column-major):
     *   [0]  [4]  [8]  [12]
     *   [1]  [5]  [9]  [13]
     *   [2]  [6]  [10] [14]
     *   [3]  [7]  [11] [15]
     */
    public void updateFrustum(float[] mvpMatrix) {
        // Left plane:   row3 + row0
        planes[0]  = mvpMatrix[3]  + mvpMatrix[0];
        // Each plane takes elements from one column (x, y, z, w coefficients), which yields matrix
        // rows in column-major layout.
        planes[1]  = mvpMatrix[7]  + mvpMatrix[4];
        planes[2]  = mvpMatrix[11] + mvpMatrix[8];
        planes[3]  = mvpMatrix[15] + mvpMatrix[12];

        // Right plane:  row3 - row0
        planes[4]  = mvpMatrix[3]  - mvpMatrix[0];
        planes[5]  = mvpMatrix[7]  - mvpMatrix[4];
        planes[6]  = mvpMatrix[11] - mvpMatrix[8];
        planes[7]  = mvpMatrix[15] - mvpMatrix[12];

        // Bottom plane: row3 + row1
        planes[8]  = mvpMatrix[3]  + mvpMatrix[1];
        planes[9]  = mvpMatrix[7]  + mvpMatrix[5];
        planes[10] = mvpMatrix[11] + mvpMatrix[9];
        planes[11] = mvpMatrix[15] + mvpMatrix[13];

        // Top plane:    row3 - row1
        planes[12] = mvpMatrix[3]  - mvpMatrix[1];
        planes[13] = mvpMatrix[7]  - mvpMatrix[5];
        planes[14] = mvpMatrix[11] - mvpMatrix[9];
        planes[15] = mvpMatrix[15] - mvpMatrix[13];

        // Near plane:   row3 + row2
        planes[16] = mvpMatrix[3]  + mvpMatrix[2];
        planes[17] = mvpMatrix[7]  + mvpMatrix[6];
        planes[18] = mvpMatrix[11] + mvpMatrix[10];
        planes[19] = mvpMatrix[15] + mvpMatrix[14];

        // Far plane:    row3 - row2
        planes[20] = mvpMatrix[3]  - mvpMatrix[2];
        planes[21] = mvpMatrix[7]  - mvpMatrix[6];
        planes[22] = mvpMatrix[11] - mvpMatrix[10];
        planes[23] = mvpMatrix[15] - mvpMatrix[14];
    }

    /**
     * Test an AABB against the frustum.
     *
     * @return false if the AABB is entirely outside the frustum (culled),
     *         true if the AABB is inside or intersects the frustum (visible)
     */
    public boolean testAABB(float minX, float minY, float minZ,
                            float maxX, float maxY, float maxZ) {
        testedCount.incrementAndGet();
        // Planes are not normalized; the sign test stays correct, but the plane value is not a
        // true distance.
        if (!FastMathSIMD.batchFrustumTestAABB(planes, minX, minY, minZ, maxX, maxY, maxZ)) {
            // P-vertex is behind plane — entire AABB is outside
            culledCount.incrementAndGet();
            return false;
        }
        return true; // Visible
    }

    /**
     * Test a sphere (faster approximate cull for nearby objects).
     * @return false if CULLED, true if visible
     */
    public boolean testSphere(float cx, float cy, float cz, float radius) {
        for (int i = 0; i < 6; i++) {
            float a = planes[i*4], b = planes[i*4+1], c = planes[i*4+2], d = planes[i*4+3];
            // Planes are unnormalized, so the radius is scaled by the normal's length to compare
            // in the same units; culledCount and testedCount are not updated.
            if (a * cx + b * cy + c * cz + d < -radius * (float) Math.sqrt(a * a + b * b + c * c)) return false;
        }
        return true;
    }

    public long getCulledCount() { return culledCount.get(); }
    public long getTestedCount() { return testedCount.get(); }
    public void resetStats() { culledCount.set(0); testedCount.set(0); }
}
