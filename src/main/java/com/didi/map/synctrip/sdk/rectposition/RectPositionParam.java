package com.didi.map.synctrip.sdk.rectposition;

public class RectPositionParam {

    /**
     * Both offsets start at 0, and the listener starts as null, so callers must check it before
     * use.
     */
    public int offsetX = 0;
    public int offsetY = 0;
    public RectPositionListener listener = null;

    public interface RectPositionListener {
        void onRectChanged(int textViewOriginX, int textViewOriginY, int textViewWidth, int textViewHeight);
    }
}
