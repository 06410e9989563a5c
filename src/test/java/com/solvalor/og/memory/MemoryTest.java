package com.solvalor.og.memory;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class MemoryTest {

    @Test
    void cacheEvictsTheLeastRecentlyUsedAndCountsHits() {
        ChunkMeshCache cache = new ChunkMeshCache(2);
        long a = ChunkMeshCache.packKey(0, 0, 0), b = ChunkMeshCache.packKey(1, 0, 0), c = ChunkMeshCache.packKey(-1, 0, 0);
        cache.put(a, new byte[] {1});
        cache.put(b, new byte[] {2});
        assertArrayEquals(new byte[] {1}, cache.get(a));
        cache.put(c, new byte[] {3});
        assertNull(cache.get(b));
        assertNotNull(cache.get(c));
        assertEquals(2, cache.size());
        assertEquals(2, cache.getHits());
        assertEquals(1, cache.getMisses());
        assertEquals(2f / 3, cache.getHitRate(), 1e-6);
    }

    @Test
    void arenaCountsAlignedBlocksAgainstItsCapAndTracksLeaks() {
        OffHeapArena arena = new OffHeapArena(128);
        assertThrows(IllegalArgumentException.class, () -> arena.allocate(0));
        long first = arena.allocate(1);
        long second = arena.allocate(64);
        assertEquals(128, arena.getAllocatedBytes());
        long overCap = arena.allocate(1);
        assertEquals(128, arena.getAllocatedBytes());
        assertEquals(3, arena.getAllocationCount());
        assertThrows(AssertionError.class, arena::assertNoLeaks);

        arena.free(first);
        arena.free(second);
        arena.free(overCap);
        arena.free(overCap);
        assertEquals(0, arena.getAllocatedBytes());
        assertEquals(0, arena.getAllocationCount());
        arena.assertNoLeaks();
        arena.close();
        assertThrows(IllegalStateException.class, () -> arena.allocate(8));
    }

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
