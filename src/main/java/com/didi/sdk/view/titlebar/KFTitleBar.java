package com.didi.sdk.view.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/** Stands in for the app's styled title bar: a CommonTitleBar whose back button has its own listener setter. */
public class KFTitleBar extends CommonTitleBar {
    public KFTitleBar(Context context) {
        super(context);
    }

    public KFTitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        setLeftImage(listener);
    }
}
