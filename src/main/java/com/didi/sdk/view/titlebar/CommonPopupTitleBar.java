package com.didi.sdk.view.titlebar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * Stands in for the SDK's title row of bottom pop-ups: "cancel" on the left, title (and an optional
 * message under it) in the middle, "confirm" on the right.
 */
public class CommonPopupTitleBar extends LinearLayout {
    private final TextView left;
    private final TextView title;
    private final TextView message;
    private final TextView right;

    public CommonPopupTitleBar(Context context) {
        this(context, null);
    }

    public CommonPopupTitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float d = context.getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (52 * d));
        int pad = (int) (16 * d);

        left = new TextView(context);
        left.setText(android.R.string.cancel);
        left.setPadding(pad, 0, pad, 0);
        addView(left);

        LinearLayout middle = new LinearLayout(context);
        middle.setOrientation(VERTICAL);
        middle.setGravity(Gravity.CENTER);
        title = new TextView(context);
        title.setTextSize(17);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        message = new TextView(context);
        message.setTextSize(12);
        message.setGravity(Gravity.CENTER);
        message.setVisibility(GONE);
        middle.addView(title);
        middle.addView(message);
        addView(middle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        right = new TextView(context);
        right.setText(android.R.string.ok);
        right.setPadding(pad, 0, pad, 0);
        addView(right);
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    /** A null or empty message hides the message line. */
    public void setMessage(CharSequence text) {
        message.setText(text);
        message.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setLeft(View.OnClickListener listener) {
        left.setOnClickListener(listener);
    }

    public void setRight(View.OnClickListener listener) {
        right.setOnClickListener(listener);
    }

    public void setLeftText(CharSequence text) {
        left.setText(text);
    }

    public void setRightText(CharSequence text) {
        right.setText(text);
    }
}
