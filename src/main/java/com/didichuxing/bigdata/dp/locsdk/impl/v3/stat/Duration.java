/*
 * Holds a typed time span whose length in milliseconds is computed once from its start and end
 * times.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.stat;

public class Duration {
    int type;
    long startTime;
    long endTime;
    long durationMs;

    /**
     * The length is fixed here. Start 1000 and end 4500 give 3500, an end before the start gives a
     * negative value, and later field changes do not update it.
     */
    Duration(int type, long startTime, long endTime) {
        this.type = type;
        this.startTime = startTime;
        this.endTime = endTime;
        this.durationMs = endTime - startTime;
    }
}
