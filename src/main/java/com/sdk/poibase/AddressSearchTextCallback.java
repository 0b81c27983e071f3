package com.sdk.poibase;

/** Stands in for the missing host callback told about the text typed in the address search box. */
public interface AddressSearchTextCallback {
    /** host: the page (activity or fragment) the text was typed in. */
    void onSearchTextCallBack(String text, Object host, int addressType);

    void onSearchTextChanged(String text, Object host, int addressType);
}
