package com.didi.sdk.map.mappoiselect.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The loading dots of departure bubbles; the same view as the poi confirm page's. */
public class PointProgress extends com.didi.map.poiconfirm.widget.PointProgress {

    public PointProgress(Context context) {
        super(context);
    }

    public PointProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
