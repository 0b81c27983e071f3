package com.didi.sdk.login.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * A round photo: the image is scaled to fill and clipped to the largest circle of the view.
 */
public class DriverCirclePhoto extends ImageView {

    public DriverCirclePhoto(Context context) {
        this(context, null);
    }

    public DriverCirclePhoto(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DriverCirclePhoto(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.CENTER_CROP);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int size = Math.min(view.getWidth(), view.getHeight());
                int left = (view.getWidth() - size) / 2;
                int top = (view.getHeight() - size) / 2;
                outline.setOval(left, top, left + size, top + size);
            }
        });
        setClipToOutline(true);
    }
}
