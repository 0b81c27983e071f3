package com.didi.sdk.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Stands in for the SDK's wheel picker: a vertical wheel of text items (built on the platform
 * NumberPicker) with the selected index and a listener told when the selection changes.
 */
public class Wheel extends NumberPicker {

    public interface OnItemChangedListener {
        void onItemChanged(int position);
    }

    private List<String> data;
    private OnItemChangedListener listener;

    public Wheel(Context context) {
        this(context, null);
    }

    public Wheel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (listener != null) listener.onItemChanged(newVal);
        });
    }

    /** Shows the items (null or empty clears the wheel) and selects the first. */
    public void setData(List<String> items) {
        data = items;
        setDisplayedValues(null);
        int n = items == null ? 0 : items.size();
        setMinValue(0);
        setMaxValue(Math.max(0, n - 1));
        if (n > 0) setDisplayedValues(items.toArray(new String[0]));
        setValue(0);
    }

    public List<String> getData() {
        return data;
    }

    public int getSelectedIndex() {
        return getValue();
    }

    public void setSelectedIndex(int index) {
        if (data == null || index < 0 || index >= data.size()) return;
        setValue(index);
    }

    /** The selected text, or "" when the wheel is empty. */
    public String getSelectedValue() {
        if (data == null || data.isEmpty()) return "";
        return data.get(Math.min(getValue(), data.size() - 1));
    }

    public void setOnItemSelectedListener(OnItemChangedListener listener) {
        this.listener = listener;
    }
}
