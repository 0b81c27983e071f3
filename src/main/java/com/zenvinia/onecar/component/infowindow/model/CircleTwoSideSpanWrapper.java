/*
 * Bundles a rich-text circle-with-two-sides model with a tag, the count and initCount counters,
 * and a CountDownCallback, exposing each through a final getter. Nothing here changes the fields
 * after they are set. toString prints all five values in declaration order.
 */
package com.zenvinia.onecar.component.infowindow.model;

import com.zenvinia.onecar.component.infowindow.callback.CountDownCallback;

public class CircleTwoSideSpanWrapper {

    private String tag;

    private CircleWithTwoSideSpanModel model;

    private int count;
    private int initCount;
    private CountDownCallback callback;

    public final String getTag() {
        return tag;
    }

    public final CircleWithTwoSideSpanModel getModel() {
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
        return "CircleTwoSideWrapper{" +
                "tag='" + tag + '\'' +
                ", model=" + model +
                ", count=" + count +
                ", initCount=" + initCount +
                ", callback=" + callback +
                '}';
    }
}
