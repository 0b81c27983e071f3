package com.didi.nav.walk.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * On/off switch of the walk navigation settings panel.
 */
public class WalkNavSwitchButton extends SwitchCompat {
    public WalkNavSwitchButton(Context context) {
        super(context);
    }

    public WalkNavSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WalkNavSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
