/*
 * Wraps a Wheel inflated from a layout and forwards the string list and the selection to it. An
 * index is ignored until data has been set, or when it is out of range. The getters fall back to 0
 * and an empty string if the wheel was not found.
 */
package com.zenvinia.onecar.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.didi.sdk.view.wheel.Wheel;
import com.zenvinia.rider.R;

import java.util.List;

/**
 * @description 把wheel封装了一下
 */
public class StringListPickerView extends RelativeLayout {

    private Wheel wheelView;
    private List<String> items;

    public StringListPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(getContext(), R.layout.oc_picker_wheel_view, this);
        wheelView = (Wheel) findViewById(R.id.oc_wheel_view);
    }

    /**
     * 设置可选择的列表数据
     */
    public void setInitPickerData(List<String> data) {
        // The list is kept so that setCurrentSelectIndex can range-check against it.
        items = data;
        if (wheelView != null) {
            wheelView.setData(items);
        }
    }

    /**
     * 设置选中项
     * @param position 选中项下标
     */
    public void setCurrentSelectIndex(int position) {
        if (wheelView == null || items == null) {
            return;
        }
        // For example, with three items, 3 or -1 leaves the wheel's selection unchanged.
        if (position < 0 || position >= items.size()) {
            return;
        }
        wheelView.setSelectedIndex(position);
    }

    /**
     * 获取当前选中项的下标
     * @return 选中项的下标
     */
    public int getCurrentSelectIndex() {
        return (wheelView == null ? 0 : wheelView.getSelectedIndex());
    }

    /**
     * 获取当前选中项的值
     * @return 选中项的值
     */
    public String getCurrentSelectValue() {
        return (wheelView == null ? "" : wheelView.getSelectedValue());
    }
}
