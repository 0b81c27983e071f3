package com.didi.payment.sign.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.didi.payment.sign.utils.HighlightUtil;

/**
 * A TextView for server texts whose {...} parts are shown highlighted.
 */
public class SpanTextView extends TextView {

    public SpanTextView(Context context) {
        super(context);
    }

    public SpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSpanColorText(String text) {
        setText(text == null ? null : HighlightUtil.highLight(text));
    }
}
