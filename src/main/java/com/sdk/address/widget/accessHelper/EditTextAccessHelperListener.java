package com.sdk.address.widget.accessHelper;

/** Told when the clear icon of an address field is activated through accessibility. */
public interface EditTextAccessHelperListener {
    void onClearViewClickListener();
}
