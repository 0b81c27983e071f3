package com.sdk.address;

import android.widget.EditText;

import com.sdk.poibase.PoiSelectParam;

/**
 * Callbacks of the address page's header (PoiSelectHeaderView): city and address input.
 */
public interface IHeaderViewListener {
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
