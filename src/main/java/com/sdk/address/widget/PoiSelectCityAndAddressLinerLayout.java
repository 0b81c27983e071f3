/*
 * A LinearLayout subclass that adds no behaviour; its three constructors only pass context,
 * attributes and default style on, so it can be built in code or inflated from XML.
 */
package com.sdk.address.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PoiSelectCityAndAddressLinerLayout extends LinearLayout {

    public PoiSelectCityAndAddressLinerLayout(Context context) {
        super(context);
    }

    public PoiSelectCityAndAddressLinerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PoiSelectCityAndAddressLinerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
