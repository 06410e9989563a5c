package com.solvalor.og.async;

import static org.junit.jupiter.api.Assertions.*;

import com.solvalor.og.memory.ChunkMeshCache;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;

class AsyncTest {

    @Test
    void submittedTasksRunAndCompleteTheirFutures() throws Exception {
        ChunkWorkerPool pool = new ChunkWorkerPool(2);
        AtomicBoolean ran = new AtomicBoolean();
        ChunkMeshTask ok = new ChunkMeshTask(0, 0, 0, 0, () -> ran.set(true));
        ChunkMeshTask failing = new ChunkMeshTask(1, 0, 0, 0, () -> { throw new IllegalStateException("mesh"); });
        pool.submit(ok);
        pool.submit(failing);

        assertArrayEquals(new byte[0], ok.future.get(5, TimeUnit.SECONDS));
        ExecutionException e = assertThrows(ExecutionException.class, () -> failing.future.get(5, TimeUnit.SECONDS));
        assertInstanceOf(IllegalStateException.class, e.getCause());
        pool.shutdown();
        assertTrue(ran.get());
        assertEquals(2, pool.getTotalProcessed());
    }

    @Test
    void tasksDroppedUnrunCompleteTheirFutures() throws Exception {
        ChunkWorkerPool pool = new ChunkWorkerPool(1);
        CountDownLatch started = new CountDownLatch(1);
        pool.submit(new ChunkMeshTask(0, 0, 0, 0, () -> {
            started.countDown();
            try { new CountDownLatch(1).await(); } catch (InterruptedException stopped) { }
        }));
        started.await();
        ChunkMeshTask oldest = new ChunkMeshTask(1, 0, 0, 0, () -> { });
        pool.submit(oldest);
        for (int i = 0; i < 8191; i++) pool.submit(new ChunkMeshTask(2, 0, 0, 0, () -> { }));
        ChunkMeshTask newest = new ChunkMeshTask(3, 0, 0, 0, () -> { });
        pool.submit(newest);

        assertTrue(oldest.future.isCancelled(), "the full queue dropped its oldest task");
        // The worker stays blocked, so shutdown interrupts it after 5 s and drops the queue.
        pool.shutdown();
        assertTrue(newest.future.isCancelled());
        assertEquals(1, pool.getTotalProcessed());
    }

    @Test
    void taskKeyIsTheCacheKey() {
        assertEquals(ChunkMeshCache.packKey(-1, 5, -300), new ChunkMeshTask(-1, 5, -300, 0, () -> { }).getKey());
    }
}
