package com.didi.sdk.tools.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/** Stands in for the driver SDK's text view: the app's base TextView, with no extra behaviour. */
public class KfTextView extends AppCompatTextView {
    public KfTextView(Context context) {
        super(context);
    }

    public KfTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KfTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
