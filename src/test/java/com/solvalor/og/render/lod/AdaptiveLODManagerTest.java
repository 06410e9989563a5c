package com.solvalor.og.render.lod;

import static com.solvalor.og.render.lod.AdaptiveLODManager.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class AdaptiveLODManagerTest {

    @Test
    void levelsFollowTheBiasedThresholdsAndTheirScale() {
        // Thresholds 32 * 0.5, 64 * 2 and 128 * 2: 16, 128, 256.
        AdaptiveLODManager lod = new AdaptiveLODManager(0.5f, 2f);
        lod.updateCamera(0, 100, 0);
        assertEquals(LOD_FULL, lod.getLODLevel(0, 100, 15));
        assertEquals(LOD_HALF, lod.getLODLevel(0, 100, 16));
        assertEquals(LOD_HALF, lod.getLODLevelForDistance(127));
        assertEquals(LOD_QUARTER, lod.getLODLevelForDistance(128));
        assertEquals(LOD_SKIP, lod.getLODLevelForDistance(256));

        // Scaled from the defaults each time, so two calls do not compound: 8, 64, 128.
        lod.scaleLODThresholds(0.5f);
        lod.scaleLODThresholds(0.5f);
        assertEquals(LOD_FULL, lod.getLODLevelForDistance(7));
        assertEquals(LOD_HALF, lod.getLODLevelForDistance(63));
        assertEquals(LOD_QUARTER, lod.getLODLevelForDistance(127));
        assertEquals(LOD_SKIP, lod.getLODLevelForDistance(128));
    }
}
