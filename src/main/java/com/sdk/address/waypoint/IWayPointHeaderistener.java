package com.sdk.address.waypoint;

import android.widget.EditText;

import com.sdk.poibase.AddressParam;

/**
 * Events of the way-point page's header (city and address inputs). Every event has an empty
 * default, so a listener handles only the ones it needs.
 */
public interface IWayPointHeaderistener {
    default void onAddressSearch(int index, AddressParam addrParam, String searchWord) {
    }

    default void onSearchAddress(int addressType, AddressParam addrParam, String searchWord) {
        onAddressSearch(addressType, addrParam, searchWord);
    }

    default void onSearchCity(int addressType, String searchWord) {
    }

    default void onEditTextClicked(boolean isMapSelect, EditText clickedEditText) {
    }

    default void onCityInputFocus(boolean focused, EditText cityEditText) {
    }

    default void onCityFocused() {
        onShowCityList();
    }

    default void onAddressFocused() {
        onShowAddressList();
    }

    default void onAddressItemCleared() {
    }

    default void onWayPointAdded() {
    }

    default void onSearchTextChanged(int index, String searchWord) {
    }

    default void onShowCityList() {
    }

    default void onShowAddressList() {
    }

    default void onCloseTips() {
    }

    default void onInputFinished() {
    }
}
