// Stand-in for the picker library's com.didi.sdk.view.picker.PickerString (a picker item that shows a
// plain string); only the members the app calls.
package com.didi.sdk.view.picker;

public class PickerString {

    private String mData;

    public PickerString(String data) {
        mData = data;
    }

    /** The string the picker shows. */
    public String getSimpleData() {
        return mData;
    }
}
