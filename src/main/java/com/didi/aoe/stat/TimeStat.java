/*
 * Measures repeated wall-clock intervals under a name: start() marks the beginning, and stop()
 * returns the elapsed milliseconds and reports the running count and average.
 */
package com.didi.aoe.stat;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public final class TimeStat {

    private final Logger logger = LoggerFactory.a("TimeStat");

    public TimeStat(String name) {
        enabled = true;
        this.name = name;
    }

    public final void start() {
        startTime = System.currentTimeMillis();
    }

    public final long stop() {
        long time = System.currentTimeMillis() - startTime;
        totalTime += time;
        ++count;
        // count is incremented first, so the division never sees zero. Integer division truncates,
        // e.g. 250 ms over 3 calls gives 83.
        avgTime = totalTime / count;

        logger.a(this.name + ": total operation: "
                + count + ", process time: " + time + "ms, avg time: " + avgTime + "ms");

        return time;
    }

    private String name;
    private final boolean enabled;
    private long startTime;
    private long totalTime;
    private long avgTime;
    private long count;
}
