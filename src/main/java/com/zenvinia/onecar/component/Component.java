/*
 * Supplies a View that takes no space and paints nothing. Whatever specs it is given, it measures
 * 0 by 0. Both draw paths are emptied, so even a background never shows. @Keep stops code
 * shrinking from stripping or renaming it.
 */
package com.zenvinia.onecar.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

/**
 * 组件
 *
 */
@Keep
public class Component extends View {

    public Component(Context context) {
        super(context);
    }

    public Component(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public Component(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * The four-argument View constructor exists only from API 21, hence the RequiresApi guard.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public Component(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Skipping super means the specs are ignored entirely; for example, an EXACTLY 100 spec
        // still yields 0.
        setMeasuredDimension(0, 0);    // force this view has zero size
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // do nothing
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void draw(Canvas canvas) {
        // do nothing
    }
}
