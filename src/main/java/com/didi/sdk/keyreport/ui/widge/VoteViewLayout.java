package com.didi.sdk.keyreport.ui.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The buttons under an event detail: vote up ("useful"), vote down ("useless") and the optional
 * report button.
 */
public class VoteViewLayout extends LinearLayout {
    private final TextView voteUpView;
    private final TextView voteDownView;
    private final TextView reportOpenView;

    public VoteViewLayout(Context context) {
        this(context, null);
    }

    public VoteViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        voteUpView = addButton(context);
        voteDownView = addButton(context);
        reportOpenView = addButton(context);
        reportOpenView.setVisibility(GONE);
    }

    private TextView addButton(Context context) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public void setVoteUpText(CharSequence text) {
        voteUpView.setText(text);
    }

    public void setVoteDownText(CharSequence text) {
        voteDownView.setText(text);
    }

    public void setReportOpenText(CharSequence text) {
        reportOpenView.setText(text);
    }

    public void setReportOpenVisibility(int visibility) {
        reportOpenView.setVisibility(visibility);
    }

    public void setOnVoteUpClick(View.OnClickListener listener) {
        voteUpView.setOnClickListener(listener);
    }

    public void setOnVoteDownClick(View.OnClickListener listener) {
        voteDownView.setOnClickListener(listener);
    }

    public void setOnReportOpenClick(View.OnClickListener listener) {
        reportOpenView.setOnClickListener(listener);
    }

    /** Light text on the dark panel at night, dark text by day. */
    public void setNightMode(boolean nightMode) {
        int color = nightMode ? android.graphics.Color.parseColor("#AEB6BE") : android.graphics.Color.parseColor("#333333");
        voteUpView.setTextColor(color);
        voteDownView.setTextColor(color);
        reportOpenView.setTextColor(color);
    }
}
