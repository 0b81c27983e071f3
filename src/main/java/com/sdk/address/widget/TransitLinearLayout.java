package com.sdk.address.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.poibase.model.RecommendExtendInfoTransit;

import java.util.List;

/** A row of small coloured labels, one per transit line serving a place. */
public class TransitLinearLayout extends LinearLayout {
    public TransitLinearLayout(Context context) {
        this(context, null);
    }

    public TransitLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void clearView() {
        removeAllViews();
    }

    /** Adds one label per line; lines without a name are skipped. */
    public void fillTransitData(List<RecommendExtendInfoTransit> transitList) {
        if (transitList == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        for (RecommendExtendInfoTransit transit : transitList) {
            if (transit == null || TextUtils.isEmpty(transit.name)) {
                continue;
            }
            TextView label = new TextView(getContext());
            label.setText(transit.name);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            label.setTextColor(parseColor(transit.textColor, Color.WHITE));
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(2 * density);
            bg.setColor(parseColor(transit.color, Color.GRAY));
            label.setBackground(bg);
            int pad = (int) (3 * density);
            label.setPadding(pad, 0, pad, 0);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.rightMargin = pad;
            addView(label, lp);
        }
    }

    private static int parseColor(String color, int fallback) {
        if (TextUtils.isEmpty(color)) {
            return fallback;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
