package com.solvalor.og.v2.animation;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.jupiter.api.Test;

class GpuSkeletalAnimationEngineTest {

    @Test
    @SuppressWarnings("unchecked")
    void bonesHoldHeadYawIdentityBodyAndOpposedLegs() throws Exception {
        GpuSkeletalAnimationEngine engine = new GpuSkeletalAnimationEngine();
        engine.updateEntityBoneTransforms(7, 0f, 1f, 90f, 0f);
        Field field = GpuSkeletalAnimationEngine.class.getDeclaredField("boneMatrixBuffer");
        field.setAccessible(true);
        Map<Integer, float[]> buffers = (Map<Integer, float[]>) field.get(engine);
        float[] m = buffers.get(7);

        // Head: 90 degrees about Y.
        assertEquals(0f, m[0], 1e-6);
        assertEquals(-1f, m[2], 1e-6);
        assertEquals(1f, m[8], 1e-6);
        // Body: identity.
        for (int i = 0; i < 16; i++) assertEquals(i % 5 == 0 ? 1f : 0f, m[16 + i]);
        // Legs: 1.4 rad about X, in opposition.
        assertEquals((float) Math.sin(1.4), m[32 + 6], 1e-6);
        assertEquals(-m[32 + 6], m[48 + 6], 1e-6);
        assertEquals(m[32 + 5], m[48 + 5], 1e-6);
        assertEquals(1, engine.getOffloadedEntitiesCount());

        engine.clearFrameData();
        assertTrue(buffers.isEmpty());
        assertEquals(0, engine.getOffloadedEntitiesCount());
    }
}
