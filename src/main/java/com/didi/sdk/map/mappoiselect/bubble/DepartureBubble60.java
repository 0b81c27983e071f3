package com.didi.sdk.map.mappoiselect.bubble;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The version 60 departure bubble: a title line, a tips line under it, and a logo mark. */
public class DepartureBubble60 extends DepartureBubble {

    private String text;
    private String textColor;
    private String tipsText;
    private String tipsTextColor;
    private boolean showLogo = true;
    private LinearLayout content;

    public DepartureBubble60(ViewGroup parent) {
        super(parent);
    }

    public DepartureBubble60 setText(String text) {
        this.text = text;
        return this;
    }

    public DepartureBubble60 setTextColor(String color) {
        this.textColor = color;
        return this;
    }

    public DepartureBubble60 setTipsText(String tipsText) {
        this.tipsText = tipsText;
        return this;
    }

    public DepartureBubble60 setTipsTextColor(String color) {
        this.tipsTextColor = color;
        return this;
    }

    public DepartureBubble60 hideLogoView() {
        this.showLogo = false;
        return this;
    }

    @Override
    protected View getView(ViewGroup parent) {
        float density = parent.getResources().getDisplayMetrics().density;
        content = new LinearLayout(parent.getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.parseColor("#CC000000"));
        int pad = (int) (8 * density);
        content.setPadding(pad, pad / 2, pad, pad / 2);
        if (showLogo) {
            View logo = new View(parent.getContext());
            logo.setBackgroundColor(Color.parseColor("#FF219E81"));
            int size = (int) (6 * density);
            content.addView(logo, new LinearLayout.LayoutParams(size, size));
        }
        TextView title = new TextView(parent.getContext());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        title.setTextColor(BubbleColors.parse(textColor, Color.WHITE));
        title.setText(text);
        content.addView(title);
        if (tipsText != null && !tipsText.isEmpty()) {
            TextView tips = new TextView(parent.getContext());
            tips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tips.setTextColor(BubbleColors.parse(tipsTextColor, Color.LTGRAY));
            tips.setText(tipsText);
            content.addView(tips);
        }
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
