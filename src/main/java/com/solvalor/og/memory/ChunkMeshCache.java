package com.solvalor.og.memory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * LRU cache for chunk meshes. Avoids re-meshing chunks that haven't changed.
 *
 * Cache key: packed long (chunkX, chunkY, chunkZ)
 * Cache value: vertex data byte array
 *
 * Map access is guarded by synchronized methods.
 * Bounded by maxSize to prevent unbounded memory growth.
 */
public class ChunkMeshCache {
    private final int maxSize;
    private final AtomicInteger hits = new AtomicInteger(0);
    private final AtomicInteger misses = new AtomicInteger(0);

    // Use a LinkedHashMap for LRU behavior with access order
    private final LinkedHashMap<Long, byte[]> cache;

    public ChunkMeshCache(int maxSize) {
        this.maxSize = maxSize;
        // The third argument true selects access order, so get() counts as use and the eldest
        // entry is the least recently used.
        this.cache = new LinkedHashMap<Long, byte[]>(maxSize, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<Long, byte[]> eldest) {
                // Evicts after an insert once size exceeds maxSize, so the map never holds more
                // than maxSize entries.
                return size() > maxSize;
            }
        };
    }

    /** Pack chunk coordinates into a 64-bit key */
    public static long packKey(int x, int y, int z) {
        // Layout: x in bits 0-19, y in bits 20-31, z in bits 32-51. Coordinates are masked, so
        // values more than 20 (x, z) or 12 (y) bits apart collide; -1 and 1048575 give the same x.
        return ((long)(x & 0xFFFFF)) |
               (((long)(y & 0xFFF)) << 20) |
               (((long)(z & 0xFFFFF)) << 32);
    }

    public synchronized byte[] get(long key) {
        // A hit also moves the entry to the most recently used end because of access order.
        byte[] result = cache.get(key);
        if (result != null) {
            hits.incrementAndGet();
        } else {
            misses.incrementAndGet();
        }
        return result;
    }

    public synchronized void put(long key, byte[] mesh) {
        cache.put(key, mesh);
    }

    public synchronized void invalidate(long key) {
        cache.remove(key);
    }

    public synchronized void clear() {
        cache.clear();
    }

    public int getHits()   { return hits.get(); }
    public int getMisses() { return misses.get(); }
    public float getHitRate() {
        int total = hits.get() + misses.get();
        return total == 0 ? 0f : (float) hits.get() / total;
    }
    /**
     * Reads size without the lock, so the value may be stale under concurrent puts.
     */
    public int size()    { return cache.size(); }
    public int getMaxSize() { return maxSize; }
}
