package com.didi.sdk.map.common.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * The animated background of the poi selector's bubbles: the same growing and shrinking bubble as
 * {@link AnimationBubble}.
 */
public class CommonPoiSelectAnimationBubble extends AnimationBubble {

    public CommonPoiSelectAnimationBubble(Context context) {
        super(context);
    }

    public CommonPoiSelectAnimationBubble(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonPoiSelectAnimationBubble(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
