package com.solvalor.og.v2.animation;

import com.solvalor.og.v2.math.FastMathSIMD;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * GpuSkeletalAnimationEngine computes per-entity bone matrices and stores
 * them in a per-entity float buffer.
 */
public class GpuSkeletalAnimationEngine {

    // Bone matrices per entity id
    private final ConcurrentHashMap<Integer, float[]> boneMatrixBuffer = new ConcurrentHashMap<>();
    private final AtomicInteger offloadedEntities = new AtomicInteger(0);

    public GpuSkeletalAnimationEngine() {
    }

    /**
     * Writes player/mob animation transformations to the bone matrix buffer.
     * @param entityId Unique ID of the entity
     * @param limbAngle Angle of animation cycle
     * @param limbDistance Speed distance of limb motion
     * @param headYaw Yaw rotation of the head, in degrees
     * @param headPitch Pitch rotation of the head (unused)
     */
    public void updateEntityBoneTransforms(int entityId, float limbAngle, float limbDistance, float headYaw, float headPitch) {
        // We store the transformation matrices in a flat float buffer (16 floats per main bone: HEAD, BODY, RLEG, LLEG)
        float[] matrices = boneMatrixBuffer.computeIfAbsent(entityId, k -> new float[64]);

        // Adding PI to the left leg's phase makes it the negation of the right leg, so the legs
        // swing in opposition.
        float legRotRight = FastMathSIMD.cos(limbAngle * 0.6662f) * 1.4f * limbDistance;
        float legRotLeft = FastMathSIMD.cos(limbAngle * 0.6662f + (float) Math.PI) * 1.4f * limbDistance;

        // Head matrix
        writeRotationY(matrices, 0, headYaw * 0.017453292f);
        // Body matrix (identity)
        writeIdentity(matrices, 16);
        // RightLeg matrix
        writeRotationX(matrices, 32, legRotRight);
        // LeftLeg matrix
        writeRotationX(matrices, 48, legRotLeft);

        // Counts every call, so updating the same entity twice in a frame counts it twice.
        offloadedEntities.incrementAndGet();
    }

    private void writeIdentity(float[] buf, int offset) {
        for (int i = 0; i < 16; i++) {
            // In a 4x4 array, indices 0, 5, 10 and 15 form the diagonal, and each is divisible by
            // 5.
            buf[offset + i] = (i % 5 == 0) ? 1.0f : 0.0f;
        }
    }

    private void writeRotationX(float[] buf, int offset, float rad) {
        writeIdentity(buf, offset);
        float c = FastMathSIMD.cos(rad);
        float s = FastMathSIMD.sin(rad);
        // Rotation about X changes only the Y/Z block at indices 5, 6, 9 and 10.
        buf[offset + 5] = c;
        buf[offset + 6] = s;
        buf[offset + 9] = -s;
        buf[offset + 10] = c;
    }

    private void writeRotationY(float[] buf, int offset, float rad) {
        writeIdentity(buf, offset);
        float c = FastMathSIMD.cos(rad);
        float s = FastMathSIMD.sin(rad);
        // Rotation about Y changes only the X/Z block at indices 0, 2, 8 and 10.
        buf[offset + 0] = c;
        buf[offset + 2] = -s;
        buf[offset + 8] = s;
        buf[offset + 10] = c;
    }

    public void clearFrameData() {
        // Drops every entity's buffer, so the next update allocates new arrays.
        boneMatrixBuffer.clear();
        offloadedEntities.set(0);
    }

    public int getOffloadedEntitiesCount() {
        return offloadedEntities.get();
    }
}
