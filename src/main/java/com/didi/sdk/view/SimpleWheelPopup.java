/*
 * Single-wheel popup on SimplePopupBase. setItems supplies the list before showing, and
 * setupContent binds the wheel, restores a valid preset selection and configures the title bar.
 * Confirm runs rightClickListener, then reports the selected index and item, taken from the
 * adapter when one is set and from items otherwise, then dismisses. Cancel runs leftClickListener
 * and dismisses.
 */
package com.didi.sdk.view;

import android.text.TextUtils;
import android.view.View;

import com.didi.sdk.util.TextUtil;
import com.didi.sdk.view.titlebar.CommonPopupTitleBar;
import com.didi.sdk.view.wheel.Wheel;
import com.zenvinia.rider.R;

import java.util.List;

public class SimpleWheelPopup extends SimplePopupBase {
    private OnSelectListener selectListener;
    private View.OnClickListener rightClickListener;
    private View.OnClickListener leftClickListener;
    private List<String> wheelData;
    private Wheel wheel;
    private int selectedIndex = -1;
    private SimpleWheelAdapter adapter;
    private List<String> items;
    private String title; // 标题
    private String message; // 说明

    private String leftText;
    private String rightText;

    /** The wheel shows these items, and confirm reports the selected one. Set before showing. */
    public void setItems(List<String> items) {
        // Both fields point at the same list: wheelData feeds the wheel, and items is used for
        // range checks and confirm lookups.
        this.items = items;
        this.wheelData = items;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.simple_wheel_popup;
    }
    private CommonPopupTitleBar titleBar;
    @Override
    protected final void setupContent() {
        wheel = (Wheel) rootView.findViewById(R.id.wheel_simple);
        wheel.setData(wheelData);
        // Runs after setData, so the restored index applies to the loaded items.
        restoreSelection();


        titleBar = (CommonPopupTitleBar)rootView.findViewById(R.id.title_bar);
        titleBar.setTitle(title);
        // The message is shown whenever it is non-empty, even with no title.
        if(!TextUtils.isEmpty(message)) {
            titleBar.setMessage(message);
        }
        wheel.setOnItemSelectedListener(new Wheel.OnItemChangedListener() {
            @Override
            public final void onItemChanged(int position) {
                // Updates the content description to the selected value and sends event type 128
                // so accessibility services announce it.
                wheel.setContentDescription(wheel.getSelectedValue());
                wheel.sendAccessibilityEvent(128);//TYPE_VIEW_HOVER_ENTER
            }
        });
        titleBar.setLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftClickListener != null) {
                    leftClickListener.onClick(v);
                }
                dismiss();
            }
        });
        // Button texts are changed only when non-empty; otherwise the title bar keeps its own
        // labels.
        if(!TextUtil.isEmpty(leftText)){
            titleBar.setLeftText(leftText);
        }
        if(!TextUtil.isEmpty(rightText)) {
            titleBar.setRightText(rightText);
        }
        titleBar.setRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightClickListener != null) {
                    rightClickListener.onClick(v);
                }
                // Example: with an adapter set and position 2, the listener gets (2,
                // adapter.getItem(2)). With no adapter it gets (2, items[2]). If both are null, it
                // is not called.
                if (selectListener != null) {
                    int position = wheel.getSelectedIndex();
                    if (adapter != null) {
                        selectListener.onSelected(position, adapter.getItem(position));
                    } else if (items != null) {
                        selectListener.onSelected(position, items.get(position));
                    }
                }
                dismiss();
            }
        });
    }

    private void restoreSelection() {
        int finalIndex = getValidSelectedIndex();
        // The wheel null check covers calls made before setupContent has bound the wheel.
        if (finalIndex >= 0 && wheel != null) {
            wheel.setSelectedIndex(selectedIndex);
        }
    }

    /**
     * Returns -1 for the default -1, for a null list or for an out-of-range index. For example, 5
     * with three items gives -1, and the wheel keeps its own default.
     */
    private int getValidSelectedIndex() {
        if (items != null && selectedIndex >= 0 && selectedIndex < items.size()) {
            return selectedIndex;
        }
        return -1;
    }

    public interface OnSelectListener {

        void onSelected(int position, Object item);
    }

    /**
     * When set, this source takes precedence over items for the item that confirm reports.
     */
    public interface SimpleWheelAdapter {

        public Object getItem(int position);
    }
}
