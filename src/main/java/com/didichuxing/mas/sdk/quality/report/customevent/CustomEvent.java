/*
 * Holds a key with its recent values and the time of the last change. addValue keeps a sliding
 * window of at most three values, setValue resets the window to one value, and getValue drains the
 * queue into one string.
 */
package com.didichuxing.mas.sdk.quality.report.customevent;

import java.util.concurrent.ConcurrentLinkedQueue;

public class CustomEvent {
    public String key;
    public long updateTime;
    public final ConcurrentLinkedQueue<String> values = new ConcurrentLinkedQueue<>();

    public CustomEvent(String key, String value) {
        this.key = key;
        setValue(value);
    }

    public void addValue(String value) {
        ConcurrentLinkedQueue<String> queue = this.values;

        // Drops the oldest value once three are held, so adding d to a, b, c leaves b, c, d.
        if (!queue.isEmpty() && queue.size() >= 3) {
            queue.poll();
        }

        updateTime = System.currentTimeMillis();
        queue.add(value);
    }

    public String getKey() {
        return key;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * Reading empties the queue: values are joined with "->", as in "a->b->c", and a second call
     * returns an empty string; toString goes through here too.
     */
    public String getValue() {
        StringBuilder val = new StringBuilder();

        boolean isFirst = true;
        while (!values.isEmpty()) {
            String item = values.poll();
            if (isFirst) {
                val.append(item);
                isFirst = false;
            } else {
                val.append("->").append(item);
            }
        }
        return val.toString();
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setValue(String value) {
        ConcurrentLinkedQueue<String> queue = this.values;
        queue.clear();

        updateTime = System.currentTimeMillis();
        queue.add(value);
    }

    @Override
    public String toString() {
        return "CustomEvent{"
                + "key='" + key + '\''
                + ", value='" + getValue() + '\''
                + ", updateTime=" + updateTime
                + '}';
    }
}
