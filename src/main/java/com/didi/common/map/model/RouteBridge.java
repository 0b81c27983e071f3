package com.didi.common.map.model;

import com.didi.hawiinav.swig.ng_uint64Array;

import java.util.ArrayList;

/** Copies the engine's link ids into the navigation's lists (the same copy as AppStateListener.copyLinkIds). */
public final class RouteBridge {
    private RouteBridge() {
    }

    public static int copyLinkIds(ng_uint64Array src, int srcIndex, ArrayList<Long> dst, int dstIndex, int count) {
        return AppStateListener.copyLinkIds(src, srcIndex, dst, dstIndex, count);
    }
}
