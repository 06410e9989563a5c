/*
 * Holds program handles by string key. get returns -1 for an absent key and counts each lookup as
 * a hit or a miss, while contains checks a key without touching the counters.
 */
package com.solvalor.og.shader;

import java.util.concurrent.ConcurrentHashMap;

/**
 * ShaderCache maps shader keys to program handles in memory and tracks
 * hit and miss counts.
 */
public class ShaderCache {

    private final ConcurrentHashMap<String, Integer> cache = new ConcurrentHashMap<>();
    private int cacheHits = 0;
    private int cacheMisses = 0;

    public ShaderCache() {
    }

    public boolean contains(String key) {
        return cache.containsKey(key);
    }

    /**
     * Only this method updates the counters; clear and invalidate leave them unchanged.
     */
    public int get(String key) {
        Integer prog = cache.get(key);
        if (prog != null) {
            cacheHits++;
            return prog;
        }
        cacheMisses++;
        return -1;
    }

    public void put(String key, int programHandle) {
        cache.put(key, programHandle);
    }

    public void invalidate(String key) {
        cache.remove(key);
    }

    public void clear() {
        cache.clear();
    }

    public int size() {
        return cache.size();
    }

    public int getCacheHits() {
        return cacheHits;
    }

    public int getCacheMisses() {
        return cacheMisses;
    }

    public float getHitRate() {
        // For example, 3 hits and 1 miss give 0.75; with no lookups yet it returns 0.
        return (cacheHits + cacheMisses == 0) ? 0.0f : (float) cacheHits / (cacheHits + cacheMisses);
    }
}
