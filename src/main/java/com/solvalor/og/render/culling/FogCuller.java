package com.solvalor.og.render.culling;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Culls entities/particles beyond the fog distance.
 * Complements FrustumCuller — this catches objects within the frustum
 * but still invisible due to fog.
 * Uses squared-distance comparisons to avoid sqrt.
 */
public class FogCuller {
    private float fogEnd = 256.0f;
    /**
     * Kept consistent with fogEnd; update() sets both together.
     */
    private float fogEndSq = 256.0f * 256.0f;
    private float cameraX = 0f, cameraY = 0f, cameraZ = 0f;

    private final AtomicLong culledCount = new AtomicLong(0);

    public void update(float camX, float camY, float camZ, float fogEnd) {
        this.cameraX = camX;
        this.cameraY = camY;
        this.cameraZ = camZ;
        this.fogEnd = fogEnd;
        // Cached so per-object tests need no sqrt; for example, fogEnd 128 gives 16384.
        this.fogEndSq = fogEnd * fogEnd;
    }

    /**
     * Returns true if the point (x, y, z) is within fog range.
     */
    public boolean isVisible(float x, float y, float z, float radius) {
        float dx = x - cameraX;
        float dy = y - cameraY;
        float dz = z - cameraZ;
        float distSq = dx * dx + dy * dy + dz * dz;
        // Add radius to be conservative — partially-visible objects are kept
        float effectiveEnd = fogEnd + radius;
        if (distSq > effectiveEnd * effectiveEnd) {
            culledCount.incrementAndGet();
            return false;
        }
        return true;
    }

    /**
     * Fast chunk-level check on the horizontal distance to the chunk center.
     * chunkWorldX/Z = chunk origin in world space.
     */
    public boolean isChunkVisible(float chunkWorldX, float chunkWorldZ, float chunkSize) {
        // Measured from the chunk center; Y is ignored, so vertical distance never culls a chunk.
        float dx = chunkWorldX + chunkSize / 2f - cameraX;
        float dz = chunkWorldZ + chunkSize / 2f - cameraZ;
        float distSq = dx * dx + dz * dz;
        // Adds the full chunkSize as padding, wider than the half-diagonal, so edge chunks are
        // kept.
        float effectiveEnd = fogEnd + chunkSize;
        return distSq <= effectiveEnd * effectiveEnd;
    }

    public float getFogEnd() { return fogEnd; }
    public long getCulledCount() { return culledCount.get(); }
    public void resetStats() { culledCount.set(0); }
}
