package com.sdk.address;

import android.widget.EditText;

import com.sdk.poibase.PoiSelectParam;

/**
 * 地址填写页 title 的回调
 */
public interface IHeaderItemListener {
    void onItemFocusChanged(EditText editText, boolean hasFocus);

    void onItemFocus();

    /**
     * Item callbacks name the field by index, whereas IHeaderViewListener uses a type.
     */
    void onItemText(int index, String query);

    void onItemPoiSelected(int index, PoiSelectParam poi, String fromName);

    void onItemClear();
}
