package com.solvalor.og.v2.ai;

import com.solvalor.og.SolvalorOGMod;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * AIPredictiveAutoTuner adjusts a scale factor from a rolling window of
 * frame times against the target frame time.
 */
public class AIPredictiveAutoTuner {

    private final int targetFps;
    private final float targetFrameTimeMs;

    private final float[] frameHistory = new float[120];
    private int frameIndex = 0;

    private float currentScaleFactor = 1.0f; // 100%
    private final AtomicInteger adjustmentsMade = new AtomicInteger(0);

    public AIPredictiveAutoTuner(int targetFps) {
        this.targetFps = targetFps;
        // A target rate of 0 gives an infinite target frame time, so the tuner would never scale
        // down on average.
        this.targetFrameTimeMs = 1000.0f / targetFps;
    }

    /**
     * Records a frame time and re-evaluates the scale factor every 30 frames.
     */
    public void recordFrameTime(float frameTimeMs) {
        // The 120-slot history is a ring buffer; the oldest sample is overwritten once it is full.
        frameHistory[frameIndex % frameHistory.length] = frameTimeMs;
        frameIndex++;

        // Frames 30, 60, 90 and so on trigger evaluation, so count is never zero at that point.
        if (frameIndex % 30 == 0) { // Adjust scale every 30 frames
            evaluateAndTune();
        }
    }

    private void evaluateAndTune() {
        float avgMs = 0.0f;
        float maxMs = 0.0f;
        // Before the buffer fills, only the first frameIndex slots hold samples; after that all
        // 120 are used.
        int count = Math.min(frameIndex, frameHistory.length);

        for (int i = 0; i < count; i++) {
            float t = frameHistory[i];
            avgMs += t;
            if (t > maxMs) maxMs = t;
        }
        avgMs /= count;

        // This is the peak above the mean, not a statistical variance. One slow frame can trigger
        // a step down.
        float variance = maxMs - avgMs;

        if (avgMs > targetFrameTimeMs || variance > targetFrameTimeMs * 0.5f) {
            // Frame times too high or too uneven: lower the scale factor
            if (currentScaleFactor > 0.4f) {
                // Lowered by 0.05 and floored at 0.4. Example: from 0.42 it goes to 0.4, not 0.37.
                currentScaleFactor = Math.max(0.4f, currentScaleFactor - 0.05f);
                adjustmentsMade.incrementAndGet();
                SolvalorOGMod.LOGGER.debug("[AIAutoTuner] Tuning scale down to {} (avg: {}ms, max: {}ms)", currentScaleFactor, avgMs, maxMs);
            }
        } else if (avgMs < targetFrameTimeMs * 0.7f && variance < targetFrameTimeMs * 0.2f) {
            // Comfortable headroom: raise the scale factor
            if (currentScaleFactor < 1.0f) {
                // Raised by only 0.02, capped at 1.0, so recovery is slower than reduction. The
                // window must average under 70% of the target with a spread under 20%.
                currentScaleFactor = Math.min(1.0f, currentScaleFactor + 0.02f);
                adjustmentsMade.incrementAndGet();
            }
        }
    }

    public float getCurrentScaleFactor() {
        return currentScaleFactor;
    }

    public int getAdjustmentsMadeCount() {
        return adjustmentsMade.get();
    }

    public int getTargetFps() {
        return targetFps;
    }
}
