package com.didi.map.synctrip.sdk.rectposition;

public class RectPositionParam {

    /**
     * Size (px) of the resource to place beside the car; both start at 0, and the listener starts
     * as null, so callers must check it before use.
     */
    public int resourceWidth = 0;
    public int resourceHeight = 0;
    public RectPositionListener rectPositionListener = null;

    public interface RectPositionListener {
        void onGetRectPosition(int textViewOriginX, int textViewOriginY, int textViewWidth, int textViewHeight);
    }
}
