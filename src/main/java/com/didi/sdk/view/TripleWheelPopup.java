/*
 * Shows a popup with three Wheel pickers under a title bar. initViews looks up the wheels and the
 * title bar from rootView, passes null as the first wheel's data and as the title, and wires both
 * title buttons to close the popup. Each wheel gets a change listener that copies the wheel's
 * selected value into its content description. The listener then sends a hover-enter accessibility
 * event, which lets accessibility services announce the new value.
 */
package com.didi.sdk.view;

import android.text.TextUtils;
import android.view.View;

import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.view.titlebar.CommonPopupTitleBar;
import com.didi.sdk.view.wheel.Wheel;

public class TripleWheelPopup extends SimplePopupBase {
    public Wheel firstWheel;
    public Wheel secondWheel;
    public Wheel thirdWheel;
    public CommonPopupTitleBar titleBar;

    @Override
    public final int getLayoutResId() {
        return R.layout.triple_wheel_popup;
    }

    @Override
    public final void initViews() {
        // Each lookup casts, so the layout must declare wheel_first, wheel_second and wheel_third
        // as Wheel views; otherwise this throws ClassCastException.
        this.firstWheel = (Wheel) this.rootView.findViewById(R.id.wheel_first);
        this.firstWheel.setData(null);
        this.secondWheel = (Wheel) this.rootView.findViewById(R.id.wheel_second);
        this.thirdWheel = (Wheel) this.rootView.findViewById(R.id.wheel_third);
        CommonPopupTitleBar commonPopupTitleBar = (CommonPopupTitleBar) this.rootView.findViewById(R.id.title_bar);
        this.titleBar = commonPopupTitleBar;
        commonPopupTitleBar.setTitle(null);
        if (!TextUtils.isEmpty(null)) {
            this.titleBar.setMessage(null);
        }
        this.titleBar.setLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TripleWheelPopup.this.getClass();
                TripleWheelPopup.this.dismiss();
            }
        });
        // The right button, like the left, only dismisses and does not read any wheel's selection.
        this.titleBar.setRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TripleWheelPopup.this.getClass();
                TripleWheelPopup.this.getClass();
                TripleWheelPopup.this.dismiss();
            }
        });
        this.firstWheel.setOnItemSelectedListener(new Wheel.OnItemChangedListener() {
            @Override
            public final void onItemChanged(int index) {
                TripleWheelPopup.this.getClass();
                // The description is refreshed on every change, so it always matches the value
                // currently shown rather than the initial one.
                TripleWheelPopup.this.firstWheel.setContentDescription(TripleWheelPopup.this.firstWheel.getSelectedValue());
                TripleWheelPopup.this.firstWheel.sendAccessibilityEvent(128);//TYPE_VIEW_HOVER_ENTER
            }
        });
        this.secondWheel.setOnItemSelectedListener(new Wheel.OnItemChangedListener() {
            @Override
            public final void onItemChanged(int index) {
                TripleWheelPopup.this.getClass();
                TripleWheelPopup.this.secondWheel.getSelectedIndex();
                TripleWheelPopup.this.secondWheel.setContentDescription(TripleWheelPopup.this.secondWheel.getSelectedValue());
                TripleWheelPopup.this.secondWheel.sendAccessibilityEvent(128);//TYPE_VIEW_HOVER_ENTER
            }
        });
        this.thirdWheel.setOnItemSelectedListener(new Wheel.OnItemChangedListener() {
            @Override
            public final void onItemChanged(int index) {
                TripleWheelPopup.this.thirdWheel.getSelectedIndex();
                TripleWheelPopup.this.thirdWheel.setContentDescription(TripleWheelPopup.this.thirdWheel.getSelectedValue());
                TripleWheelPopup.this.thirdWheel.sendAccessibilityEvent(128);//TYPE_VIEW_HOVER_ENTER
            }
        });
    }

    public interface OnTripleWheelSelectListener {
    }
}
