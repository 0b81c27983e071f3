package com.didi.sdk.keyreport.userexp.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.sdk.keyreport.tools.CommonUtil;

/**
 * One page of the quick update panel: the quick comment texts of a category as wrapping chips
 * (layout from the login FlowLayout). Tapping a chip hands its text to the listener.
 */
public class FlowLayout extends com.didi.unifylogin.view.FlowLayout {

    /** Receives the text of the tapped chip. */
    public interface OnItemClickListener {
        void onItemClick(String text);
    }

    public OnItemClickListener onItemClickListener;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** Adds a chip for the text; the category type is kept as the chip's tag. */
    public TextView createTextView(final String text, String type) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTag(type);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(CommonUtil.isIsNightMode() ? Color.WHITE : Color.parseColor("#333333"));
        int h = CommonUtil.dpToPx(12f);
        int v = CommonUtil.dpToPx(6f);
        textView.setPadding(h, v, h, v);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(CommonUtil.dpToPx(16f));
        background.setColor(CommonUtil.isIsNightMode() ? Color.parseColor("#3A3D45") : Color.parseColor("#F5F5F7"));
        textView.setBackground(background);
        MarginLayoutParams params = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = CommonUtil.dpToPx(8f);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(text);
                }
            }
        });
        addView(textView, params);
        return textView;
    }
}
