package com.solvalor.og.dynamic;

import static org.junit.jupiter.api.Assertions.*;

import com.solvalor.og.SolvalorOGConfig;

import org.junit.jupiter.api.Test;

class DynamicQualityScalerTest {

    @Test
    void slowFramesLowerQualityToItsFloorAndFastFramesRaiseIt() throws Exception {
        DynamicQualityScaler scaler = new DynamicQualityScaler(60, 30);
        scaler.onFrameEnd();
        assertEquals(1.0f, scaler.getCurrentQuality(), "fast frames never raise past 1.0");

        // Frames 510 ms apart, below minFPS: two steps down per 500 ms adjustment.
        Thread.sleep(510);
        scaler.onFrameEnd();
        assertEquals(0.9f, scaler.getCurrentQuality(), 1e-6);
        assertEquals(900, SolvalorOGConfig.get().maxParticles);
        for (int i = 0; i < 5; i++) {
            Thread.sleep(510);
            scaler.onFrameEnd();
        }
        assertEquals(0.5f, scaler.getCurrentQuality(), 1e-6);
        assertEquals(500, SolvalorOGConfig.get().maxParticles);

        // Back-to-back frames, far above the target, for one more adjustment.
        long end = System.nanoTime() + 510_000_000L;
        while (System.nanoTime() < end) scaler.onFrameEnd();
        assertEquals(0.55f, scaler.getCurrentQuality(), 1e-6);
        assertEquals(550, SolvalorOGConfig.get().maxParticles);
    }
}
