package com.solvalor.og.memory;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class MemoryTest {

    @Test
    void freeingAnOverCapBlockSubtractsNothing() {
        OffHeapArena arena = new OffHeapArena(128);
        arena.allocate(64);
        arena.free(arena.allocate(128));
        assertEquals(64, arena.getAllocatedBytes());
        arena.close();
    }

    @Test
    void closeResetsTheLiveBlockCount() {
        OffHeapArena arena = new OffHeapArena(1024);
        arena.allocate(10);
        arena.allocate(10);
        arena.close();
        assertEquals(0, arena.getAllocationCount());
    }
}
