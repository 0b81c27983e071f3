// Stand-in for the picker library's com.didi.sdk.view.picker.Style (how the picker lays out its
// columns); only the members the app calls.
package com.didi.sdk.view.picker;

public class Style {

    /** Relative widths of the picker's columns, left to right; null gives equal widths. */
    public int[] weight;
}
