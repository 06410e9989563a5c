/*
 * Maps a world position to one of four detail levels by its straight-line distance from the last
 * camera position. getLODLevel measures that distance and passes it to getLODLevelForDistance,
 * which tests it against three ascending thresholds: the first is scaled by biasNear and the other
 * two by biasFar. Until updateCamera is called, distances are measured from the origin.
 */
package com.solvalor.og.render.lod;

/**
 * AdaptiveLODManager calculates per-object LOD level based on camera distance
 * and configurable distance biases.
 */
public class AdaptiveLODManager {

    private float cameraX = 0.0f, cameraY = 0.0f, cameraZ = 0.0f;
    
    public static final int LOD_FULL = 0;
    public static final int LOD_HALF = 1;
    public static final int LOD_QUARTER = 2;
    public static final int LOD_SKIP = 3;

    private float distLOD1 = 32.0f;
    private float distLOD2 = 64.0f;
    private float distLOD3 = 128.0f;

    /**
     * Multipliers applied at comparison time, so they stretch or shrink the thresholds without
     * changing the stored values.
     */
    private final float biasNear;
    private final float biasFar;

    public AdaptiveLODManager(float biasNear, float biasFar) {
        this.biasNear = biasNear;
        this.biasFar = biasFar;
    }

    public void updateCamera(float cx, float cy, float cz) {
        this.cameraX = cx;
        this.cameraY = cy;
        this.cameraZ = cz;
    }

    public int getLODLevel(float x, float y, float z) {
        float dx = x - cameraX;
        float dy = y - cameraY;
        float dz = z - cameraZ;
        
        float dist = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
        
        return getLODLevelForDistance(dist);
    }

    /**
     * Computes the LOD level from the biased distance thresholds.
     */
    public int getLODLevelForDistance(float dist) {
        // With biasNear 1 and biasFar 1.5, a distance of 50 fails 50 < 32, passes 50 < 96 and
        // returns LOD_HALF; 192 or more returns LOD_SKIP.
        if (dist < distLOD1 * biasNear) {
            return LOD_FULL;
        }
        if (dist < distLOD2 * biasFar) {
            return LOD_HALF;
        }
        if (dist < distLOD3 * biasFar) {
            return LOD_QUARTER;
        }
        return LOD_SKIP;
    }

    /**
     * Sets the LOD distance thresholds.
     */
    public void setDistanceThresholds(float lod1, float lod2, float lod3) {
        this.distLOD1 = lod1;
        this.distLOD2 = lod2;
        this.distLOD3 = lod3;
    }

    /**
     * Scales the default distance thresholds.
     */
    public void scaleLODThresholds(float scale) {
        // Scales the fixed defaults 32, 64 and 128, not the current values, so this replaces any
        // thresholds set through setDistanceThresholds.
        this.distLOD1 = 32.0f * scale;
        this.distLOD2 = 64.0f * scale;
        this.distLOD3 = 128.0f * scale;
    }
}
