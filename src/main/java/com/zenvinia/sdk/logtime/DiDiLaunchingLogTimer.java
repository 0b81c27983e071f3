/*
 * Measures named wall-clock intervals in milliseconds: markStart stamps a start time for a key,
 * and markEnd stamps the end and stores end minus start as a string. Keys in
 * DiDiLogLaunchTimer.LAUNCH_EVENTS use launchIntervals and launchResults; all other keys use
 * intervals and results. Both marking methods are synchronized on the instance, and start, begin,
 * end and stop only forward to them. One shared instance comes from getInstance.
 */
package com.zenvinia.sdk.logtime;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

public class DiDiLaunchingLogTimer {

    public static final Logger LOG = LoggerFactory.getLogger("LogTimer", "main");

    /**
     * Holders for non-launch keys. Entries are never removed, so a repeated markStart reuses and
     * restarts the same holder.
     */
    public final HashMap<String, IntervalHolder> intervals = new HashMap();
    public final HashMap<String, IntervalHolder> launchIntervals = new HashMap<>();
    /**
     * Latest duration per non-launch key as a decimal string, overwritten by each markEnd.
     */
    public final HashMap<String, String> results = new HashMap();
    public final HashMap<String, String> launchResults = new HashMap<>();

    public final synchronized void markStart(String key) {
        IntervalHolder intervalHolder3;
        // Set membership picks the launch map or the regular map. markEnd applies the same test,
        // so a key's start and end always meet in one map.
        if (DiDiLogLaunchTimer.LAUNCH_EVENTS.contains(key)) {
            intervalHolder3 = launchIntervals.get(key);
            if (intervalHolder3 == null) {
                intervalHolder3 = new IntervalHolder();
            }
            launchIntervals.put(key, intervalHolder3);
        } else {
            intervalHolder3 = intervals.get(key);
            if (intervalHolder3 == null) {
                intervalHolder3 = new IntervalHolder();
            }
            intervals.put(key, intervalHolder3);
        }
        // Only start is reset; the end from an earlier run stays until markEnd overwrites it.
        intervalHolder3.elapsed.start = System.currentTimeMillis();
    }

    public final synchronized void markEnd(String key) {
        Map intervalMap;
        Map resultMap;
        if (DiDiLogLaunchTimer.LAUNCH_EVENTS.contains(key)) {
            intervalMap = launchIntervals;
            resultMap = launchResults;
        } else {
            intervalMap = intervals;
            resultMap = results;
        }

        IntervalHolder intervalHolder = (IntervalHolder) intervalMap.get(key);
        // A markEnd without a prior markStart creates a holder stamped now, so the stored result
        // is about "0".
        if (intervalHolder == null) {
            intervalHolder = new IntervalHolder();
            intervalHolder.elapsed.start = System.currentTimeMillis();
        }
        intervalHolder.elapsed.end = System.currentTimeMillis();
        intervalMap.put(key, intervalHolder);
        // The duration is end minus start in milliseconds: a start at 1000 and an end at 1250
        // store "250".
        resultMap.put(key, intervalHolder.toString());
    }

    /** Same as {@link #markStart(String)}. */
    public final void start(String key) {
        markStart(key);
    }

    /** Same as {@link #markStart(String)}. */
    public final void begin(String key) {
        markStart(key);
    }

    /** Same as {@link #markEnd(String)}. */
    public final void end(String key) {
        markEnd(key);
    }

    /** Same as {@link #markEnd(String)}. */
    public final void stop(String key) {
        markEnd(key);
    }

    /**
     * Timing for one key; toString gives the elapsed milliseconds that markEnd stores as the
     * result.
     */
    public static class IntervalHolder {
        public final ElapsedTime elapsed = new ElapsedTime();

        @Override
        public final String toString() {
            return String.valueOf(elapsed.end - elapsed.start);
        }
    }

    public static class ElapsedTime {
        public long start;
        public long end;
    }

    public static DiDiLaunchingLogTimer instance;

    public DiDiLaunchingLogTimer() {
    }


    /**
     * Synchronized so that concurrent first calls create only one shared instance.
     */
    public static synchronized DiDiLaunchingLogTimer getInstance() {
        if (instance == null) {
            DiDiLaunchingLogTimer.instance = new DiDiLaunchingLogTimer();
            return DiDiLaunchingLogTimer.instance;
        } else {
            return instance;
        }
    }
}
