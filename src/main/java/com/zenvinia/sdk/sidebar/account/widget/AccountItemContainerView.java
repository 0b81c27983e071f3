/*
 * A plain LinearLayout subclass that adds no behaviour of its own; its three constructors pass
 * context, attributes and default style straight to the superclass so it can be built in code or
 * inflated from layout XML.
 */
package com.zenvinia.sdk.sidebar.account.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AccountItemContainerView extends LinearLayout {
    public AccountItemContainerView(Context context) {
        super(context);
    }

    public AccountItemContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccountItemContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
