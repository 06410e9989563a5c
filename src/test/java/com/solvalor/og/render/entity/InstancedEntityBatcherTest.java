package com.solvalor.og.render.entity;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class InstancedEntityBatcherTest {

    @Test
    void instancesOfATypeShareOneDrawCall() {
        InstancedEntityBatcher batcher = new InstancedEntityBatcher();
        for (int i = 0; i < 3; i++) batcher.queueEntity(String.class, i, 0, 0, 0, 0, 15);
        batcher.queueEntity(Integer.class, 0, 0, 0, 0, 0, 15);
        batcher.flushBatches();

        assertEquals(2, batcher.getBatchCount());
        assertEquals(2, batcher.getTotalDrawCalls());
        assertEquals(0.5f, batcher.getDrawCallReduction());
        batcher.beginFrame();
        assertEquals(0, batcher.getBatchCount());
        assertEquals(0, batcher.getTotalBatched());
        assertEquals(0, batcher.getTotalDrawCalls());
    }
}
