package com.didi.navi.core.model;

/** A dead-reckoning tip shown in the road-name bar (e.g. in a tunnel): its text and whether to show it. */
public class VdrToast {
    public final String content;
    public final boolean show;

    public VdrToast(String content, boolean show) {
        this.content = content;
        this.show = show;
    }
}
