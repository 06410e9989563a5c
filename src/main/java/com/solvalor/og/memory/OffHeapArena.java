package com.solvalor.og.memory;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import sun.misc.Unsafe;

/**
 * Off-heap memory arena for large GPU staging buffers.
 * Uses sun.misc.Unsafe to allocate outside the JVM heap,
 * avoiding GC pressure for large buffers (VBO staging, shader uniform buffers).
 *
 * Supports a configurable total memory cap. Allocations beyond the cap
 * are still made with Unsafe but are not counted against the cap.
 */
public class OffHeapArena implements AutoCloseable {
    /**
     * Obtained reflectively from the private theUnsafe field; class loading fails with
     * RuntimeException if it is not accessible.
     */
    private static final Unsafe UNSAFE;

    static {
        try {
            Field f = Unsafe.class.getDeclaredField("theUnsafe");
            f.setAccessible(true);
            UNSAFE = (Unsafe) f.get(null);
        } catch (Exception e) {
            throw new RuntimeException("Cannot access Unsafe", e);
        }
    }

    private final long totalBytes;
    private final AtomicLong allocated = new AtomicLong(0);
    private final AtomicLong allocationCount = new AtomicLong(0);

    // Track all live allocations for leak detection
    private final ConcurrentHashMap<Long, Long> liveAllocations
        = new ConcurrentHashMap<>();
    // Live blocks made over the cap, which allocated does not count
    private final Set<Long> uncountedAllocations = ConcurrentHashMap.newKeySet();

    private volatile boolean closed = false;

    public OffHeapArena(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    /**
     * Allocate from the off-heap arena.
     * @param bytes size in bytes
     * @return memory address (use with Unsafe.getByte etc.)
     */
    public long allocate(long bytes) {
        if (closed) throw new IllegalStateException("Arena is closed");
        if (bytes <= 0) throw new IllegalArgumentException("bytes must be > 0");

        // Align to 64 bytes (cache line)
        long alignedBytes = (bytes + 63) & ~63L;

        // Reserves first, then checks, so concurrent callers cannot both pass the cap with the
        // same budget.
        long current = allocated.addAndGet(alignedBytes);
        if (current > totalBytes) {
            // Rolls back the reservation; the block is still returned but is not counted in
            // allocated.
            allocated.addAndGet(-alignedBytes);
            // Over the cap: allocate anyway without counting it
            long addr = UNSAFE.allocateMemory(alignedBytes);
            // Memory is zeroed so callers see no leftover contents.
            UNSAFE.setMemory(addr, alignedBytes, (byte) 0);
            liveAllocations.put(addr, alignedBytes);
            uncountedAllocations.add(addr);
            allocationCount.incrementAndGet();
            return addr;
        }

        long addr = UNSAFE.allocateMemory(alignedBytes);
        UNSAFE.setMemory(addr, alignedBytes, (byte) 0);
        liveAllocations.put(addr, alignedBytes);
        allocationCount.incrementAndGet();
        return addr;
    }

    /**
     * Free an allocation.
     */
    public void free(long addr) {
        // 0 is treated as a null address and ignored.
        if (addr == 0) return;
        // Only addresses from allocate() are freed; unknown or already freed addresses are
        // ignored, which also prevents double frees.
        Long size = liveAllocations.remove(addr);
        if (size != null) {
            UNSAFE.freeMemory(addr);
            // Over-cap blocks were never counted, so only counted blocks are subtracted.
            if (!uncountedAllocations.remove(addr)) allocated.addAndGet(-size);
            allocationCount.decrementAndGet();
        }
    }

    /**
     * Assert no leaks — throws if any allocation was not freed.
     * Call near shutdown for leak detection.
     */
    public void assertNoLeaks() {
        if (!liveAllocations.isEmpty()) {
            throw new AssertionError(
                "[OffHeapArena] Memory leak detected: " + liveAllocations.size() +
                " allocations not freed");
        }
    }

    public long getAllocatedBytes()   { return allocated.get(); }
    public long getAllocationCount()  { return allocationCount.get(); }
    public long getTotalBytes()       { return totalBytes; }

    @Override
    public void close() {
        // Set first so allocate() rejects new requests while remaining blocks are released.
        closed = true;
        // Free all remaining allocations
        if (!liveAllocations.isEmpty()) {
            liveAllocations.forEach((addr, size) -> UNSAFE.freeMemory(addr));
            liveAllocations.clear();
            uncountedAllocations.clear();
        }
        allocationCount.set(0);
        allocated.set(0);
    }
}
