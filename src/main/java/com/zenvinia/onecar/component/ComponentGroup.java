/*
 * Provides a ViewGroup whose onLayout is empty, so it never positions its children. Measuring
 * falls back to the ViewGroup defaults, and children stay at their unassigned bounds.
 */
package com.zenvinia.onecar.component;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.RequiresApi;

/**
 * 组件组
 *
 */
public class ComponentGroup extends ViewGroup {

    public ComponentGroup(Context context) {
        super(context);
    }

    public ComponentGroup(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ComponentGroup(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * The four-argument ViewGroup constructor needs API 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ComponentGroup(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    /**
     * Children are never given layout bounds by this group.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // do nothing
    }
}
