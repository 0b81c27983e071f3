package com.sdk.address;

import android.widget.EditText;

import com.sdk.poibase.PoiSelectParam;

/**
 * 地址填写页 title 的回调
 */
public interface IHeaderItemListener {
    /** The address text of the field of the given address type changed. */
    void onQueryAddress(int addressType, PoiSelectParam param, String query);

    /** The city text changed. */
    void onQueryCity(int addressType, String query);

    /** The city field gained or lost focus. */
    void onCityEditGetFocus(boolean hasFocus, EditText editText);

    /** The header switched to city input: the city list shows, the address list hides. */
    void onShowCityAndHideAddress();

    /** The header switched back to address input. */
    void onHideCityAndShowAddress();
}
