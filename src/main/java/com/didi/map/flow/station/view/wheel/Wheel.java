package com.didi.map.flow.station.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the missing text wheel of the station card: a scrolling picker over a list of
 * strings that reports the selected index. Built on the platform NumberPicker.
 */
public class Wheel extends NumberPicker {

    public interface OnItemChangedListener {
        void onItemChanged(int select);
    }

    private final List<String> data = new ArrayList<>();

    public Wheel(Context context) {
        super(context);
        init();
    }

    public Wheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
    }

    /** Replaces the entries; the selection goes back to the first entry. */
    public void setData(List<String> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, data.size() - 1));
        if (!data.isEmpty()) {
            setDisplayedValues(data.toArray(new String[0]));
        }
        setValue(0);
    }

    public void setOnItemSelectedListener(final OnItemChangedListener listener) {
        setOnValueChangedListener(listener == null ? null
                : (picker, oldVal, newVal) -> listener.onItemChanged(newVal));
    }

    /** The entry at index, or null when there is none. */
    public String getItem(int index) {
        return index >= 0 && index < data.size() ? data.get(index) : null;
    }

    public int getSelectedIndex() {
        return data.isEmpty() ? -1 : getValue();
    }

    public void setSelectedIndex(int index) {
        if (index >= 0 && index < data.size()) {
            setValue(index);
        }
    }

    /** Index of the entry equal to item, or -1. */
    public int indexOf(String item) {
        return data.indexOf(item);
    }
}
