/*
 * Collects each frame's entity instances into lists keyed by entity class, then counts one draw
 * call per non-empty list to measure what grouping saves. A frame runs beginFrame, then any number
 * of queueEntity calls, then flushBatches; the getters read the counters these methods share.
 */
package com.solvalor.og.render.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * InstancedEntityBatcher groups queued entities by type and counts one
 * draw call per non-empty group.
 */
public class InstancedEntityBatcher {

    public static class EntityInstance {
        public final float x, y, z;
        public final float yaw, pitch;
        public final int lightLevel;

        public EntityInstance(float x, float y, float z, float yaw, float pitch, int light) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.yaw = yaw;
            this.pitch = pitch;
            this.lightLevel = light;
        }
    }

    /**
     * Keyed by the entity's class, so every instance of one type lands in the same list; emptied
     * by each beginFrame.
     */
    private final Map<Class<?>, List<EntityInstance>> batches = new ConcurrentHashMap<>();
    private int totalBatched = 0;
    private int totalDrawCalls = 0;

    public void beginFrame() {
        batches.clear();
        totalBatched = 0;
        totalDrawCalls = 0;
    }

    /**
     * Queues an entity into the batch for its type.
     */
    public void queueEntity(Class<?> entityType, float x, float y, float z, float yaw, float pitch, int light) {
        batches.computeIfAbsent(entityType, k -> new ArrayList<>())
                .add(new EntityInstance(x, y, z, yaw, pitch, light));
        totalBatched++;
    }

    /**
     * Counts one draw call for each non-empty batch.
     */
    public void flushBatches() {
        // totalDrawCalls is reset only by beginFrame, so each call here adds to the existing
        // count.
        for (List<EntityInstance> instances : batches.values()) {
            if (!instances.isEmpty()) {
                totalDrawCalls++;
            }
        }
    }

    public int getTotalBatched() {
        return totalBatched;
    }

    public int getTotalDrawCalls() {
        return totalDrawCalls;
    }

    public int getBatchCount() {
        return batches.size();
    }

    public float getDrawCallReduction() {
        // The fraction of per-entity draws saved: 10 queued entities of 2 types give 1 - 2/10 =
        // 0.8; with nothing queued it returns 0 rather than divide by zero.
        return totalBatched == 0 ? 0.0f : (1.0f - (float) totalDrawCalls / totalBatched);
    }
}
