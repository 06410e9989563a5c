package com.solvalor.og.v2.math;

/**
 * FastMathSIMD holds the trigonometry and frustum tests shared by the V2 modules.
 */
public final class FastMathSIMD {

    private FastMathSIMD() {
    }

    /** Sine of an angle in radians. */
    public static float sin(float rad) {
        return (float) Math.sin(rad);
    }

    /** Cosine of an angle in radians. */
    public static float cos(float rad) {
        return (float) Math.cos(rad);
    }

    /**
     * Tests an AABB against six planes laid out as FrustumCuller keeps them (A, B, C, D each, 24
     * floats); FrustumCuller.testAABB uses it too. Returns false when the box lies wholly behind
     * any plane, true otherwise.
     */
    public static boolean batchFrustumTestAABB(float[] planes, float minX, float minY, float minZ,
                                               float maxX, float maxY, float maxZ) {
        for (int i = 0; i < 6; i++) {
            float a = planes[i*4], b = planes[i*4+1], c = planes[i*4+2], d = planes[i*4+3];
            // Find the corner of the AABB most in the direction of the plane normal (p-vertex)
            float px = (a >= 0) ? maxX : minX;
            float py = (b >= 0) ? maxY : minY;
            float pz = (c >= 0) ? maxZ : minZ;
            // Exactly on the plane (value 0) counts as visible.
            if (a * px + b * py + c * pz + d < 0) {
                return false;
            }
        }
        return true;
    }
}
