/*
 * Presents a RelativeLayout to accessibility services as a checkable item whose state comes from
 * two caller-set flags rather than from any child.
 */
package com.zenvinia.onecar.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.RelativeLayout;

public class RelativeLayoutAccessibleForCheck extends RelativeLayout {
    /**
     * Copied into accessibility events and node info alike.
     */
    private boolean mChecked = false;
    /**
     * Only node info reports checkability; events carry the checked flag alone.
     */
    private boolean mCheckEnable = false;
    public RelativeLayoutAccessibleForCheck(Context context) {
        super(context);
    }

    public RelativeLayoutAccessibleForCheck(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeLayoutAccessibleForCheck(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Both setters only store the value, which is used the next time the framework builds an
     * accessibility event or node info.
     */
    public void setCheckEnable (boolean enable) {
        mCheckEnable = enable;
    }
    public void setCheck (boolean check) {
        mChecked = check;
    }
    @Override
    public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
        super.onPopulateAccessibilityEvent(event);
        event.setChecked(mChecked);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setChecked(mChecked);
        info.setCheckable(mCheckEnable);
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setChecked(mChecked);
    }
}
