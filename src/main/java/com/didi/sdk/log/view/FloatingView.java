package com.didi.sdk.log.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/** The debug log overlay: one line of text showing the latest log message. */
public class FloatingView extends TextView {

    public FloatingView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setBackgroundColor(0x99000000);
        setTextSize(10f);
        setMaxLines(6);
        setPadding(8, 4, 8, 4);
    }

    public void setMsg(String message) {
        setText(message);
    }
}
