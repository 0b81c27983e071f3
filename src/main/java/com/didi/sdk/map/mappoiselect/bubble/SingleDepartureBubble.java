package com.didi.sdk.map.mappoiselect.bubble;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** A departure bubble of one line of text. */
public class SingleDepartureBubble extends DepartureBubble {

    private String text;
    private String textColor;
    private TextView textView;

    public SingleDepartureBubble(ViewGroup parent) {
        super(parent);
    }

    public SingleDepartureBubble setText(String text) {
        this.text = text;
        return this;
    }

    /** A colour such as "#FF219E81"; an unreadable one keeps the default. */
    public SingleDepartureBubble setTextColor(String color) {
        this.textColor = color;
        return this;
    }

    @Override
    protected View getView(ViewGroup parent) {
        textView = new TextView(parent.getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(BubbleColors.parse(textColor, Color.WHITE));
        textView.setBackgroundColor(Color.parseColor("#CC000000"));
        int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad / 2, pad, pad / 2);
        textView.setText(text);
        return textView;
    }

    @Override
    protected void setContentVisible() {
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setContentInvisible() {
        if (textView != null) {
            textView.setVisibility(View.INVISIBLE);
        }
    }
}
