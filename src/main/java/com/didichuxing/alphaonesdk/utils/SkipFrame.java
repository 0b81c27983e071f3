/*
 * Rate-limits work: skip() returns false at most once per interval and counts each pass in frame,
 * while reset() restarts both.
 */
package com.didichuxing.alphaonesdk.utils;

public class SkipFrame {
    public final long intervalMillis;
    public long lastSkipTime;
    public int frame;

    public SkipFrame(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public int getFrame() {
        return frame;
    }

    public void reset() {
        lastSkipTime = 0;
        frame = 0;
    }

    /**
     * lastSkipTime starts at 0, so the first call passes. With an interval of 100, a call 100 ms
     * after the last pass is skipped (<=) and a call at 101 ms passes. Skipped calls do not move
     * the timer.
     */
    public boolean skip() {
        long tempTime = System.currentTimeMillis() - lastSkipTime;
        if (tempTime <= intervalMillis) {
            return true;
        }
        lastSkipTime = System.currentTimeMillis();
        frame++;
        return false;
    }
}
