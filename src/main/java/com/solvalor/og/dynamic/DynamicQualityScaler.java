/*
 * Adapts a quality factor to the measured frame rate. onFrameEnd, called once per frame, stores
 * each frame's duration in a 60-slot ring buffer. At most every 500 ms, adjust averages those
 * durations into FPS and steps quality down or up within 0.5 to 1.0. Each change goes into the
 * shared config as a particle cap of 1000 times quality.
 */
package com.solvalor.og.dynamic;

import com.solvalor.og.SolvalorOGConfig;

/**
 * Monitors frame timing and automatically adjusts rendering quality
 * to maintain target FPS. Adjusts:
 * - Particle count limits
 */
public class DynamicQualityScaler {
    private final int targetFPS;
    private final int minFPS;
    private float currentQuality = 1.0f;

    private long lastAdjustTime = 0;
    private static final long ADJUST_INTERVAL_MS = 500;

    // FPS history for moving average
    private final long[] frameTimes = new long[60];
    private int frameIndex = 0;
    /**
     * Set at construction, so the first recorded frame spans from construction to the first
     * onFrameEnd call.
     */
    private long lastFrameTime = System.nanoTime();

    // Quality steps
    private static final float QUALITY_STEP = 0.05f;
    private static final float MIN_QUALITY = 0.5f;
    private static final float MAX_QUALITY = 1.0f;

    public DynamicQualityScaler(int targetFPS, int minFPS) {
        this.targetFPS = targetFPS;
        this.minFPS = minFPS;
    }

    public void onFrameEnd() {
        long now = System.nanoTime();
        frameTimes[frameIndex % frameTimes.length] = now - lastFrameTime;
        lastFrameTime = now;
        frameIndex++;

        if (now - lastAdjustTime > ADJUST_INTERVAL_MS * 1_000_000) {
            adjust();
            lastAdjustTime = now;
        }
    }

    private void adjust() {
        float fps = getAverageFPS();

        // With target 60 and min 30: 25 FPS drops quality by 0.10, 50 FPS (below 54) drops it by
        // 0.05, and 70 FPS (above 66) raises it by 0.05, while 54 to 66 leaves it unchanged.
        if (fps < minFPS && currentQuality > MIN_QUALITY) {
            // Significantly below minimum — reduce quality
            currentQuality = Math.max(MIN_QUALITY, currentQuality - QUALITY_STEP * 2);
            applyQuality();
        } else if (fps < targetFPS * 0.9f && currentQuality > MIN_QUALITY) {
            currentQuality = Math.max(MIN_QUALITY, currentQuality - QUALITY_STEP);
            applyQuality();
        } else if (fps > targetFPS * 1.1f && currentQuality < MAX_QUALITY) {
            // Above target — increase quality
            currentQuality = Math.min(MAX_QUALITY, currentQuality + QUALITY_STEP);
            applyQuality();
        }
    }

    private void applyQuality() {
        SolvalorOGConfig cfg = SolvalorOGConfig.get();
        // A quality of 0.5 gives a cap of 500.
        cfg.maxParticles = (int) (1000 * currentQuality);
    }

    public float getAverageFPS() {
        if (frameIndex == 0) return targetFPS;
        long sum = 0;
        // Until 60 frames have been recorded, only the filled slots are averaged.
        int count = Math.min(frameIndex, frameTimes.length);
        for (int i = 0; i < count; i++) sum += frameTimes[i];
        if (count == 0 || sum == 0) return targetFPS;
        return (float)(1_000_000_000.0 / ((double) sum / count));
    }

    public float getCurrentQuality() { return currentQuality; }
    public int getTargetFPS() { return targetFPS; }
}
