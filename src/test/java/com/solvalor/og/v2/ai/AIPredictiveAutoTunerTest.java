package com.solvalor.og.v2.ai;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class AIPredictiveAutoTunerTest {

    @Test
    void slowFramesStepDownToTheFloorAndACalmWindowStepsUp() {
        // 120 FPS: a target of 8.33 ms a frame, evaluated every 30 frames.
        AIPredictiveAutoTuner tuner = new AIPredictiveAutoTuner(120);
        for (int i = 0; i < 30; i++) tuner.recordFrameTime(20f);
        assertEquals(0.95f, tuner.getCurrentScaleFactor(), 1e-6);
        for (int i = 0; i < 30 * 15; i++) tuner.recordFrameTime(20f);
        assertEquals(0.4f, tuner.getCurrentScaleFactor(), 1e-6);

        // A fast window with one 8 ms frame is too uneven to step up; a wholly calm one steps up.
        tuner.recordFrameTime(8f);
        for (int i = 0; i < 119; i++) tuner.recordFrameTime(4f);
        assertEquals(0.4f, tuner.getCurrentScaleFactor(), 1e-6);
        for (int i = 0; i < 30; i++) tuner.recordFrameTime(4f);
        assertEquals(0.42f, tuner.getCurrentScaleFactor(), 1e-6);

        // From 0.42 a step down stops at the 0.4 floor.
        for (int i = 0; i < 30; i++) tuner.recordFrameTime(20f);
        assertEquals(0.4f, tuner.getCurrentScaleFactor(), 1e-6);
    }
}
