// Stand-in for the picker library's com.didi.sdk.view.picker.NumberPickerView (a number wheel with
// displayed values); only the members the app calls.
package com.didi.sdk.view.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * A number wheel that shows displayed values; rawContentSize is how many values it has.
 */
public class NumberPickerView extends NumberPicker {

    public NumberPickerView(Context context) {
        super(context);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Number of displayed values, 0 when none are set. */
    public final int getRawContentSize() {
        String[] values = getDisplayedValues();
        return values != null ? values.length : 0;
    }
}
