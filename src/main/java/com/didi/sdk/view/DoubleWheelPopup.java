/*
 * Popup with two linked wheels. The first wheel lists the first-level items, and the second wheel
 * shows the list that secondItemsByFirst maps to the chosen first item. setupContent binds views
 * from the rootView of SimplePopupBase, wires the title bar and wheel listeners, then restores any
 * preset selection. secondItems tracks the list currently in the second wheel, and confirm reports
 * both indices and both items.
 */
package com.didi.sdk.view;

import android.text.TextUtils;
import android.view.View;

import com.didi.sdk.view.titlebar.CommonPopupTitleBar;
import com.didi.sdk.view.wheel.Wheel;
import com.zenvinia.rider.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DoubleWheelPopup extends SimplePopupBase {

    private CommonPopupTitleBar titleBar;
    private Wheel firstWheel;
    private Wheel secondWheel;

    private List<String> firstItems;
    /**
     * Keyed by the first wheel's item text; each value is the option list for the second wheel.
     */
    private HashMap<String, List<String>> secondItemsByFirst;
    /**
     * Must match the second wheel's data, because confirm and getSecondSelectedItem index it with
     * the second wheel's position.
     */
    private List<String> secondItems;
    /**
     * -1 means there is no selection to restore; restoreSelection also ignores out-of-range
     * values.
     */
    private int firstSelectedIndex = -1;
    /**
     * Feeds the first wheel, while lookups use firstItems. Both must hold the same items in the
     * same order, or indices will point at the wrong entries.
     */
    private List<String> firstWheelData;
    private int secondSelectedIndex = -1;
    private OnDoubleWheelSelectListener selectListener;
    private String title;
    private View.OnClickListener rightClickListener;
    private View.OnClickListener leftClickListener;
    private String message;

    public interface OnDoubleWheelSelectListener {
        public void onSelected(int firstIndex, Object firstItem, int secondIndex, Object secondItem);
    }


    @Override
    protected final void setupContent() {
        firstWheel = (Wheel) rootView.findViewById(R.id.wheel_first);
        firstWheel.setData(firstWheelData);
        secondWheel = (Wheel) rootView.findViewById(R.id.wheel_second);

        // Must follow the two findViewById calls, because the listeners and initial data use both
        // wheels. restoreSelection runs last so that it can replace the initial secondItems.
        initTitleBar();
        initWheelListeners();

        restoreSelection();
    }


    private void initTitleBar() {
        titleBar = (CommonPopupTitleBar) rootView.findViewById(R.id.title_bar);
        titleBar.setTitle(title);
        // The message is shown only when both title and message are non-empty.
        if(!TextUtils.isEmpty(title) && !TextUtils.isEmpty(message)) {
            titleBar.setMessage(message);
        }
        titleBar.setLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftClickListener != null) {
                    leftClickListener.onClick(v);
                }
                dismiss();
            }
        });
        titleBar.setRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightClickListener != null) {
                    rightClickListener.onClick(v);
                }
                // Order is rightClickListener, then selectListener, then dismiss. Example: with
                // first position 1 and second position 0, the listener gets (1, firstItems[1], 0,
                // secondItems[0]). If secondItems is null it gets (firstPos, item, 0, null). If
                // firstItems is null it is not called.
                if (selectListener != null) {
                    int firstPos = firstWheel.getSelectedIndex();
                    int secondPos = secondWheel.getSelectedIndex();
                    if (firstItems != null) {
                        if (secondItems != null) {
                            selectListener.onSelected(firstPos,
                                    firstItems.get(firstPos),
                                    secondPos,
                                    secondItems.get(secondPos));
                        } else {
                            selectListener.onSelected(firstPos,
                                    firstItems.get(firstPos),
                                    0,
                                    null);
                        }
                    }
                }
                dismiss();
            }
        });
    }

    private void initWheelListeners() {
        firstWheel.setOnItemSelectedListener(new Wheel.OnItemChangedListener() {
            @Override
            public final void onItemChanged(int position) {
                // A first item with no mapping gets a one-element list holding "", so the second
                // wheel shows one blank row and confirm reports "".
                String firstItem = firstItems.get(position);
                List<String> relatedSecondItems = secondItemsByFirst.get(firstItem);
                if (relatedSecondItems == null) {
                    relatedSecondItems = new ArrayList<>();
                    relatedSecondItems.add("");
                }
                secondWheel.setData(relatedSecondItems);
                //firstWheel滑动后，更新secondItems的值以获取secondItem
                secondItems = relatedSecondItems;
                // Sets the content description to the selected text, then sends event type 128 so
                // accessibility services announce it.
                firstWheel.setContentDescription(getFirstSelectedItem());
                firstWheel.sendAccessibilityEvent(128);//TYPE_VIEW_HOVER_ENTER
            }
        });

        // firstItems must be non-empty here. Unlike the change listener, a missing mapping leaves
        // secondItems null and gives the second wheel null data.
        String initialFirstItem = firstItems.get(0);
        List<String> initialSecondItems = secondItemsByFirst.get(initialFirstItem);
        secondWheel.setData(initialSecondItems);
        //防止直接选择secondWheel而未发生firstWheel的交互，此处给secondItem赋初值
        secondItems = initialSecondItems;
        secondWheel.setOnItemSelectedListener(new Wheel.OnItemChangedListener() {
            @Override
            public final void onItemChanged(int position) {
                secondWheel.setContentDescription(getSecondSelectedItem());
                secondWheel.sendAccessibilityEvent(128);//TYPE_VIEW_HOVER_ENTER
            }
        });
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.double_wheel_popup;
    }

    public final String getFirstSelectedItem() {
        return firstItems.get(getFirstSelectedIndex());
    }

    public final String getSecondSelectedItem() {
        // Returns "" when no second list is loaded; otherwise it indexes with the second wheel's
        // position.
        if (secondItems == null) {
            return "";
        }
        return secondItems.get(getSecondSelectedIndex());
    }

    /**
     * 以firstWheel选中为准
     */
    private int getFirstSelectedIndex() {
        return firstWheel.getSelectedIndex();
    }

    /**
     * 以secondWheel选中为准
     */
    private int getSecondSelectedIndex() {
        return secondWheel.getSelectedIndex();
    }

    /**
     * Example: firstSelectedIndex 2 with three first items selects row 2 and loads that item's
     * list into both secondItems and the second wheel. secondSelectedIndex is applied only if it
     * falls inside that list. A missing mapping leaves secondItems null, so no second selection is
     * made.
     */
    private void restoreSelection() {
        if (firstItems != null && firstSelectedIndex >= 0 && firstSelectedIndex < firstItems.size()) {
            firstWheel.setSelectedIndex(firstSelectedIndex);
            String firstItem = firstItems.get(firstSelectedIndex);
            secondItems = secondItemsByFirst.get(firstItem);
            secondWheel.setData(secondItems);
        }
        if (secondItems != null && secondSelectedIndex >= 0 && secondSelectedIndex < secondItems.size()) {
            secondWheel.setSelectedIndex(secondSelectedIndex);
        }
    }


}
