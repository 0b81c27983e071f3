/*
 * A small text item that defaults to wrap-content LinearLayout params, a fixed grey colour parsed
 * from hex, and size 12. setTextSize(float) treats the value as sp. setName, setSize and setColor
 * just pass through to the text, size and colour setters.
 */
package com.kf.universal.pay.onecar.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

public class UniversalJumpItemView extends AppCompatTextView {

    public UniversalJumpItemView(Context context) {
        this(context, null);
    }

    public UniversalJumpItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    private void initLayout() {
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setColor(Color.parseColor("#666666"));
        setSize(12f);
    }

    public void setName(String name) {
        setText(name);
    }


    public void setSize(float size) {
        setTextSize(size);
    }

    public void setColor(int color) {
        setTextColor(color);
    }
}
