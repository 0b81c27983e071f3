package com.didi.sdk.view.titlebar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * Stands in for the SDK's page title bar: a back button (image or text) on the left, the title in
 * the middle, an optional text action on the right and a bottom line.
 */
public class CommonTitleBar extends FrameLayout {
    protected final ImageView leftImage;
    protected final TextView leftText;
    protected final TextView titleView;
    protected final TextView rightText;
    protected final View line;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float d = context.getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (48 * d));
        int pad = (int) (12 * d);

        leftImage = new ImageView(context);
        leftImage.setImageResource(android.R.drawable.ic_media_previous);
        leftImage.setPadding(pad, pad, pad, pad);
        addView(leftImage, new LayoutParams((int) (48 * d), (int) (48 * d), Gravity.START | Gravity.CENTER_VERTICAL));

        leftText = new TextView(context);
        leftText.setPadding(pad, 0, pad, 0);
        leftText.setVisibility(GONE);
        addView(leftText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));

        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.BLACK);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        rightText = new TextView(context);
        rightText.setPadding(pad, 0, pad, 0);
        rightText.setVisibility(GONE);
        addView(rightText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));

        line = new View(context);
        line.setBackgroundColor(Color.parseColor("#FFE5E5E5"));
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setLeftImage(int resId, View.OnClickListener listener) {
        leftImage.setImageResource(resId);
        setLeftImage(listener);
    }

    public void setLeftImage(View.OnClickListener listener) {
        leftImage.setVisibility(VISIBLE);
        leftText.setVisibility(GONE);
        leftImage.setOnClickListener(listener);
    }

    public void setLeftBackListener(View.OnClickListener listener) {
        setLeftImage(listener);
    }

    public void setLeftText(CharSequence text) {
        leftText.setText(text);
        leftText.setVisibility(VISIBLE);
        leftImage.setVisibility(GONE);
    }

    public void setLeftText(CharSequence text, View.OnClickListener listener) {
        setLeftText(text);
        leftText.setOnClickListener(listener);
    }

    public void setRightText(CharSequence text) {
        rightText.setText(text);
        rightText.setVisibility(VISIBLE);
    }

    public void setRightText(CharSequence text, View.OnClickListener listener) {
        setRightText(text);
        rightText.setOnClickListener(listener);
    }

    public void setRightVisible(int visibility) {
        rightText.setVisibility(visibility);
    }

    public void setTitleBarLineVisible(int visibility) {
        line.setVisibility(visibility);
    }
}
