/*
 * A plain View whose background GradientDrawable is recolored and reshaped at runtime, with
 * setters for size and for its right and bottom edges. initView mutates that drawable so these
 * changes stay on this view. The color and corner setters do nothing when the background is
 * missing. setWidth and setHeight cache the RelativeLayout.LayoutParams on first use and then
 * reapply them.
 */
package com.sdk.address.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

public class PoiAddressItemBgView extends View {

    public GradientDrawable gradientDrawable = null;
    public RelativeLayout.LayoutParams params = null;

    public PoiAddressItemBgView(Context context) {
        super(context);
        initView();
    }

    public PoiAddressItemBgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void initView() {
        // The background must be a GradientDrawable or this cast throws. It is null when no
        // background is set, and the color and corner setters then do nothing.
        gradientDrawable = (GradientDrawable) getBackground();
        if (gradientDrawable != null) {
            // mutate gives this view its own drawable state, so recoloring does not spread to
            // other views sharing the same background resource.
            gradientDrawable = (GradientDrawable) gradientDrawable.mutate();
        }
    }

    public void setColor(@ColorInt int color) {
        if (gradientDrawable != null) {
            gradientDrawable.setColor(color);
        }
    }

    public void setCornerRadius(float radius) {
        if (gradientDrawable != null) {
            gradientDrawable.setCornerRadius(radius);
        }
    }

    public void setExitHeight(int height) {
        // Moves the bottom edge directly without a layout request, so the next layout pass can
        // override it.
        setBottom(height);
    }

    public void setExitWidth(int width) {
        setRight(width);
    }

    public void setHeight(int height) {
        if (params == null) {
            // The first call needs layout params that are RelativeLayout.LayoutParams; missing
            // params lead to a NullPointerException below and other types fail the cast.
            params = (RelativeLayout.LayoutParams) getLayoutParams();
        }
        params.height = height;
        setLayoutParams(params);
    }

    public void setWidth(int width) {
        if (params == null) {
            params = (RelativeLayout.LayoutParams) getLayoutParams();
        }
        params.width = width;
        setLayoutParams(params);
    }
}
