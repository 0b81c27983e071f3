/*
 * Bundles a circular countdown model with a tag, two int counters (count and initCount) and a
 * CountDownCallback, exposing each through a final getter. No method here modifies any field, so
 * every value stays as it was set from outside. toString prints all five fields.
 */
package com.zenvinia.onecar.component.infowindow.model;

import com.zenvinia.onecar.component.infowindow.callback.CountDownCallback;

public class CircleCountWrapper {

    private String tag;

    private CircleCountDownModel model;

    private int count;
    private int initCount;
    private CountDownCallback callback;

    public final String getTag() {
        return tag;
    }

    public final CircleCountDownModel getModel() {
        return model;
    }

    public final int getCount() {
        return count;
    }

    public final int getInitCount() {
        return initCount;
    }

    public final CountDownCallback getCallback() {
        return callback;
    }

    @Override
    public String toString() {
        return "CircleCountWrapper{" +
                "tag='" + tag + '\'' +
                ", model=" + model +
                ", count=" + count +
                ", initCount=" + initCount +
                ", callback=" + callback +
                '}';
    }
}
