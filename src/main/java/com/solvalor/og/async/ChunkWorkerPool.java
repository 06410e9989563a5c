package com.solvalor.og.async;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Solvalor OG V1 — Chunk Worker Pool
 * Fully async, non-blocking chunk meshing thread pool.
 * Uses a fixed-size thread pool with daemon worker threads.
 */
public class ChunkWorkerPool {

    private final int threadCount;
    private final ThreadPoolExecutor executor;
    private final AtomicInteger activeCount = new AtomicInteger(0);
    private final AtomicLong totalTasksProcessed = new AtomicLong(0);
    private volatile boolean shutdown = false;

    public ChunkWorkerPool(int threadCount) {
        this.threadCount = threadCount;
        // Use a bounded queue to avoid OOM from too many pending tasks
        this.executor = new ThreadPoolExecutor(
            threadCount, threadCount,
            60L, TimeUnit.SECONDS,
            new LinkedBlockingDeque<>(8192),
            r -> {
                // The counter only numbers thread names. It is not a count of running tasks.
                Thread t = new Thread(r, "SolvalorOG-ChunkWorker-" + activeCount.getAndIncrement());
                t.setDaemon(true);
                t.setPriority(Thread.NORM_PRIORITY - 1); // Below normal priority
                return t;
            },
            // Never block the submitting thread: a full queue drops its oldest task, which is cancelled
            (r, e) -> { if (!e.isShutdown()) { cancel(e.getQueue().poll()); e.execute(r); } }
        );
        // Starts every worker now, so the first submits do not pay thread start-up cost.
        executor.prestartAllCoreThreads();
    }

    /**
     * Submit a chunk meshing task. Non-blocking. 
     */
    public void submit(ChunkMeshTask task) {
        // Submits after shutdown are dropped silently. A submit racing with shutdown can still be
        // rejected by the executor.
        if (shutdown) return;
        // The count rises only after execute returns. Execute itself catches Exception, so failed
        // work is counted too.
        executor.execute(new FutureTask<Void>(() -> {
            task.execute();
            totalTasksProcessed.incrementAndGet();
        }, null) {
            @Override
            protected void done() {
                if (isCancelled()) task.future.cancel(false);
            }
        });
    }

    /** Cancels work dropped unrun, so that a chunk mesh task's future completes instead of hanging. */
    private static void cancel(Runnable dropped) {
        if (dropped instanceof Future<?> f) f.cancel(false);
    }

    /**
     * Submit a generic Runnable task.
     */
    public void submit(Runnable task) {
        if (shutdown) return;
        // Execute, not submit: an exception reaches the worker's uncaught exception handler.
        executor.execute(task);
    }

    public int getQueueSize() { return executor.getQueue().size(); }
    public long getTotalProcessed() { return totalTasksProcessed.get(); }
    public int getThreadCount() { return threadCount; }

    public void shutdown() {
        shutdown = true;
        executor.shutdown();
        try {
            // Waits up to 5 seconds for queued work, then interrupts whatever is still running and
            // cancels what never ran.
            if (!executor.awaitTermination(5, TimeUnit.SECONDS)) {
                executor.shutdownNow().forEach(ChunkWorkerPool::cancel);
            }
        } catch (InterruptedException e) {
            executor.shutdownNow().forEach(ChunkWorkerPool::cancel);
            // Restores the interrupt flag so the caller can see it.
            Thread.currentThread().interrupt();
        }
    }
}
