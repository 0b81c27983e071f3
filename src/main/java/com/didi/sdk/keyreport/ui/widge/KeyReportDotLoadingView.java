package com.didi.sdk.keyreport.ui.widge;

import android.content.Context;
import android.util.AttributeSet;

import com.didi.sdk.psgroutechooser.widget.MDotLoadingView;

/**
 * Three-dot loading animation of the key report pop-ups (startLoading / stopLoading); the drawing is
 * the route chooser's dot loading view.
 */
public class KeyReportDotLoadingView extends MDotLoadingView {
    public KeyReportDotLoadingView(Context context) {
        super(context);
    }

    public KeyReportDotLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyReportDotLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
