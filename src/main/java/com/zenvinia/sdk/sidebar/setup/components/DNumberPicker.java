/*
 * Number picker whose text input child is tinted dark grey. Each addView overload first calls the
 * parent version, then tintEditText recolors the child if it is an EditText.
 */
package com.zenvinia.sdk.sidebar.setup.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

/**
 * 只是更改字体颜色
 */

public class DNumberPicker extends NumberPicker {
    private int textColor = 0xFF333333;

    public DNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the value; the color given to the input field comes from tintEditText.
     */
    @Override
    public void setTextColor(int color) {
        textColor = color;
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        tintEditText(child);
    }

    @Override
    public void addView(View child, int index) {
        super.addView(child, index);
        tintEditText(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        tintEditText(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        tintEditText(child);
    }

    @Override
    public void addView(View child, int width, int height) {
        super.addView(child, width, height);
        tintEditText(child);
    }

    /**
     * Children that are not EditText are left untouched, and the color is applied once, at the
     * moment the child is added.
     */
    private void tintEditText(View child) {
        if (child instanceof EditText) {
            ((EditText) child).setTextColor(0xFF333333);
        }
    }
}
