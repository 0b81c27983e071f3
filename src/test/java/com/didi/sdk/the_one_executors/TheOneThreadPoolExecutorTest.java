package com.didi.sdk.the_one_executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** Traced thread pools job: a traced IO pool runs the jobs and records when each was added, started and ended. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TheOneThreadPoolExecutorTest {

    @Test
    public void tracedPoolRecordsEachJob() throws Exception {
        // built as TheOneExecutors builds its IO pool, with tracing on
        TheOneThreadPoolExecutor pool = new TheOneThreadPoolExecutor(0, 2, 1000L, TimeUnit.MILLISECONDS,
                new SynchronousQueue<>(), new TheOneThreadFactory("the-one-io"), 1, true);
        AtomicInteger runs = new AtomicInteger();
        pool.execute(runs::incrementAndGet);
        pool.execute(runs::incrementAndGet);
        pool.shutdown();
        assertTrue(pool.awaitTermination(10, TimeUnit.SECONDS));

        assertEquals(2, runs.get());
        ThreadPoolTrace trace = pool.traceOut();
        assertEquals(2, trace.getThreadsTrace().size());
        for (ThreadTrace job : trace.getThreadsTrace().values()) {
            assertTrue(job.toString(), job.getAddTime() > 0);
            assertTrue(job.toString(), job.getStartTime() >= job.getAddTime());
            assertTrue(job.toString(), job.getEndTime() >= job.getStartTime());
            assertEquals(job.getEndTime() - job.getStartTime(), job.getRunTime());
        }
    }

    @Test
    public void traceKeepsTheLongestQueue() {
        ThreadPoolTrace trace = new ThreadPoolTrace();
        trace.addTask(3);
        trace.addTask(2);
        trace.printTrace();
        assertEquals(3, trace.getMaxInQueueCount());
    }
}
