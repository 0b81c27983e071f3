/*
 * Base poller whose scheduling hooks are empty: isRunning always returns false, and startPoll and
 * stopPoll do nothing. The public start, stop and isPolling wrappers therefore act only when a
 * subclass overrides those hooks.
 */
package com.zenvinia.travel.psnger.core.poll;

import com.zenvinia.travel.psnger.utils.LogUtil;

public class BasePoller implements IPollProtocol {

    public long pollFrequencyTime;

    public boolean isRunning() {
        return false;
    }

    public void setPollCallback(IPollCallbackProtocol callback) {
    }

    public void startPoll(long delay, long interval, long timeout) {
    }

    public void stopPoll() {
    }

    public void updatePollFrequencyTime(long time) {
        LogUtil.print("updatePollFrequenceTime time=" + time);
        this.pollFrequencyTime = time;
    }

    /** Poll interval in ms that DefaultPoller uses. */
    protected long frequencyTime;

    public boolean isPolling() {
        return isRunning();
    }

    public void setCallback(IPollCallbackProtocol callback) {
        setPollCallback(callback);
    }

    /** totalTime and offset in ms: polling ends when offset plus the time polled reaches totalTime. */
    public void start(long totalTime, long frequency, long offset) {
        // Arguments are reordered here: offset becomes the delay, frequency becomes the interval,
        // and totalTime becomes the timeout.
        startPoll(offset, frequency, totalTime);
    }

    public void stop() {
        stopPoll();
    }

    public void updateInterval(long interval) {
        // Writes only frequencyTime; pollFrequencyTime changes only through
        // updatePollFrequencyTime.
        updateFrequencyTime(interval);
    }

    public void updateFrequencyTime(long frequency) {
        frequencyTime = frequency;
    }
}
