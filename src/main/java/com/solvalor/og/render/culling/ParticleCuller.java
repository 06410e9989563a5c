package com.solvalor.og.render.culling;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hard limit + distance-based culling for particle systems.
 * Prevents particle explosion (fireworks, explosions) from creating
 * large numbers of particles that consume draw call budget.
 */
public class ParticleCuller {
    private int maxParticles;
    private final AtomicInteger currentCount = new AtomicInteger(0);
    private final AtomicInteger culledCount = new AtomicInteger(0);

    // Cull distance for particles (squared)
    private float cameraX = 0, cameraY = 0, cameraZ = 0;
    /**
     * 32 blocks, squared to 1024 to match distSq.
     */
    private static final float MAX_PARTICLE_DIST_SQ = 32.0f * 32.0f;

    public ParticleCuller(int maxParticles) {
        this.maxParticles = maxParticles;
    }

    public void updateCamera(float cx, float cy, float cz) {
        this.cameraX = cx;
        this.cameraY = cy;
        this.cameraZ = cz;
    }

    /**
     * Returns true if this particle should be spawned/rendered.
     * Call before adding a particle to the rendering queue.
     */
    public boolean shouldRenderParticle(float x, float y, float z) {
        float dx = x - cameraX, dy = y - cameraY, dz = z - cameraZ;
        float distSq = dx*dx + dy*dy + dz*dz;

        // The distance check comes first, so far particles never use the per-frame budget.
        if (distSq > MAX_PARTICLE_DIST_SQ) {
            culledCount.incrementAndGet();
            return false;
        }

        // Checking and then incrementing are separate steps, so concurrent callers can overshoot
        // maxParticles slightly.
        if (currentCount.get() >= maxParticles) {
            culledCount.incrementAndGet();
            return false;
        }

        currentCount.incrementAndGet();
        return true;
    }

    /**
     * Only the per-frame count is reset; culledCount keeps accumulating.
     */
    public void resetFrame() { currentCount.set(0); }

    public void setMaxParticles(int max) { this.maxParticles = max; }
    public int getMaxParticles() { return maxParticles; }
    public int getCurrentCount() { return currentCount.get(); }
    public int getCulledCount() { return culledCount.get(); }
}
