package com.solvalor.og.render.culling;

/**
 * Hi-Z (Hierarchical Z-Buffer) occlusion culling interface.
 *
 * GPU culling is not enabled yet; every tested box is reported visible
 * and only the number of tests is recorded.
 */
public class HiZOcclusionCuller {
    private boolean gpuCullingAvailable = false;
    private boolean initialized = false;

    private int viewportWidth = 1920;
    private int viewportHeight = 1080;
    private int mipLevels = 1;

    private long totalCulled = 0;
    private long totalTested = 0;

    public void initGL(int width, int height) {
        // Only the first call takes effect; dispose() must run before new dimensions apply.
        if (initialized) return;
        this.viewportWidth = width;
        this.viewportHeight = height;
        // Floor of log2 of the larger side plus one: 1920 gives 10 + 1 = 11 levels.
        this.mipLevels = (int)(Math.log(Math.max(width, height)) / Math.log(2)) + 1;

        gpuCullingAvailable = false; // CPU fallback only

        initialized = true;
    }

    /**
     * Resets the per-pass statistics.
     */
    public void beginCullPass() {
        // Counters cover only the current pass; getters return values since the last
        // beginCullPass.
        totalTested = 0;
        totalCulled = 0;
    }

    /**
     * Test if a chunk's AABB is visible.
     * Always returns true, as no occlusion test is performed.
     */
    public boolean testAABB(float minX, float minY, float minZ,
                             float maxX, float maxY, float maxZ) {
        // totalCulled is never increased, so it always reads 0.
        totalTested++;
        return true;
    }

    public void endCullPass() {}

    public boolean isGpuCullingAvailable() { return gpuCullingAvailable; }
    public long getTotalCulled() { return totalCulled; }
    public long getTotalTested() { return totalTested; }

    public void dispose() {
        // Re-enables initGL so it can be called again.
        initialized = false;
        gpuCullingAvailable = false;
    }
}
