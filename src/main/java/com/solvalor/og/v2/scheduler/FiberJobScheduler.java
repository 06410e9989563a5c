/*
 * Runs submitted Runnables on a fixed pool of daemon threads, each looping to take the next job
 * from one shared priority queue. Jobs are ordered by priority, URGENT first, then by creation
 * time, so equal priorities run oldest first. Jobs submitted after shutdown are dropped, and
 * shutdown interrupts the workers without draining what is still queued.
 */
package com.solvalor.og.v2.scheduler;

import com.solvalor.og.SolvalorOGMod;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class FiberJobScheduler {
    public enum Priority {
        URGENT,
        HIGH,
        MEDIUM,
        LOW
    }

    public static class Job implements Comparable<Job> {
        public final Priority priority;
        public final Runnable task;
        public final long createdAt;

        public Job(Priority priority, Runnable task) {
            this.priority = priority;
            this.task = task;
            this.createdAt = System.nanoTime();
        }

        @Override
        public int compareTo(Job o) {
            // Lower ordinal sorts first, so URGENT (0) beats LOW (3); a negative result means this
            // job runs sooner.
            int p = priority.ordinal() - o.priority.ordinal();
            if (p != 0) {
                return p;
            }
            return Long.compare(createdAt, o.createdAt);
        }
    }

    private final PriorityBlockingQueue<Job> jobQueue = new PriorityBlockingQueue<>(1024);
    private final ExecutorService executor;
    private final AtomicLong executedJobs = new AtomicLong(0);
    private volatile boolean running = true;

    public FiberJobScheduler(int threads) {
        this.executor = Executors.newFixedThreadPool(threads, r -> {
            Thread t = new Thread(r, "Solvalor-FiberWorker");
            t.setDaemon(true);
            return t;
        });

        for (int i = 0; i < threads; i++) {
            // Each submission keeps one worker loop on a pool thread for its whole life, giving
            // exactly threads concurrent consumers.
            executor.submit(this::workerLoop);
        }
        SolvalorOGMod.LOGGER.info("[FiberJobScheduler] Started with {} fiber workers", threads);
    }

    private void workerLoop() {
        while (running && !Thread.currentThread().isInterrupted()) {
            try {
                // The timed poll lets the loop recheck running every 100 ms rather than block
                // forever on an empty queue.
                Job job = jobQueue.poll(100, TimeUnit.MILLISECONDS);
                if (job != null) {
                    job.task.run();
                    executedJobs.incrementAndGet();
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            } catch (Throwable t) {
                SolvalorOGMod.LOGGER.error("[FiberScheduler] Job execution failed", t);
            }
        }
    }

    public void submit(Priority priority, Runnable task) {
        if (!running) return;
        jobQueue.offer(new Job(priority, task));
    }

    public long getExecutedJobsCount() {
        return executedJobs.get();
    }

    public int getQueueDepth() {
        return jobQueue.size();
    }

    public void shutdown() {
        running = false;
        executor.shutdownNow();
    }
}
