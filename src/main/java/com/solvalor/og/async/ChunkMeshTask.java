package com.solvalor.og.async;

import java.util.concurrent.CompletableFuture;

/**
 * Solvalor OG V1 — Chunk Mesh Task
 * Represents an async chunk meshing work unit.
 */
public class ChunkMeshTask {

    public final int chunkX, chunkY, chunkZ;
    public final int priority;
    public final long submittedAt;
    public final CompletableFuture<byte[]> future;
    private final Runnable work;

    public ChunkMeshTask(int cx, int cy, int cz, int priority, Runnable work) {
        this.chunkX = cx; this.chunkY = cy; this.chunkZ = cz;
        this.priority = priority;
        this.submittedAt = System.nanoTime();
        this.future = new CompletableFuture<>();
        this.work = work;
    }

    /**
     * Exceptions from the work complete the future exceptionally instead of propagating to the
     * worker thread.
     */
    public void execute() {
        try {
            work.run();
            future.complete(new byte[0]); // Completes with an empty result once the work has run
        } catch (Exception e) {
            future.completeExceptionally(e);
        }
    }

    /** Packs chunk coordinates to a unique long key. */
    public long getKey() {
        // X and Z are masked to 20 bits and Y to 12 bits, so keys are unique only within those
        // ranges. For example chunkX = -1 becomes 0xFFFFF.
        return ((long)(chunkX & 0xFFFFF)) | ((long)(chunkY & 0xFFF) << 20) | ((long)(chunkZ & 0xFFFFF) << 32);
    }
}
