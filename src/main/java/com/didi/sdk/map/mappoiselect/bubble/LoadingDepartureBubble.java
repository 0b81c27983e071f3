package com.didi.sdk.map.mappoiselect.bubble;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A departure bubble that shows the lookup is running: a spinner and a text to its right. */
public class LoadingDepartureBubble extends DepartureBubble {

    private String rightText;
    private LinearLayout content;

    public LoadingDepartureBubble(ViewGroup parent) {
        super(parent);
    }

    public LoadingDepartureBubble setRightText(String text) {
        this.rightText = text;
        return this;
    }

    @Override
    protected View getView(ViewGroup parent) {
        float density = parent.getResources().getDisplayMetrics().density;
        content = new LinearLayout(parent.getContext());
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setBackgroundColor(Color.parseColor("#CC000000"));
        int pad = (int) (8 * density);
        content.setPadding(pad, pad / 2, pad, pad / 2);
        ProgressBar progress = new ProgressBar(parent.getContext());
        int size = (int) (16 * density);
        content.addView(progress, new LinearLayout.LayoutParams(size, size));
        TextView text = new TextView(parent.getContext());
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setPadding(pad / 2, 0, 0, 0);
        text.setText(rightText);
        content.addView(text);
        return content;
    }

    @Override
    protected void setContentVisible() {
        if (content != null) {
            content.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setContentInvisible() {
        if (content != null) {
            content.setVisibility(View.INVISIBLE);
        }
    }
}
