/*
 * An ImageView that exposes a checked state to accessibility services. The flag follows
 * setSelected, or can be set on its own with setCheck. It is copied into every populated or
 * initialized accessibility event and node, and the node is also marked checkable.
 */
package com.zenvinia.onecar.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;

/**
 * 可选中的ImageView
 * 对ImageView做增强，使它具备checked功能
 */
public class ImageViewAccessibleForCheck extends ImageView {

    public ImageViewAccessibleForCheck(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public ImageViewAccessibleForCheck(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewAccessibleForCheck(Context context) {
        super(context);
    }
    
    private boolean checked = false;
    
    /**
     * Changes only the reported state; selection and drawable state stay as they are, and no
     * accessibility event is sent here.
     */
    public void setCheck(boolean check){
        checked = check;
    }
    
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Selecting or deselecting also checks or unchecks, so the two stay in step unless
        // setCheck is called afterwards.
        checked = selected;
    }

    // Accessibility ************************
    @Override
    public void onPopulateAccessibilityEvent(final AccessibilityEvent event) {
        super.onPopulateAccessibilityEvent(event);
        event.setChecked(checked);
    }
    
    @Override
    public void onInitializeAccessibilityNodeInfo(
            AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setChecked(checked);
        // Marked checkable even while unchecked, so the node is always presented as a checkable
        // control.
        info.setCheckable(true);
    }

    @Override
    public void onInitializeAccessibilityEvent(final AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setChecked(checked);
    }

    
}
