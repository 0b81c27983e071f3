/*
 * Base for popup tips; subclasses assign popupWindow, which dismiss closes.
 */
package com.zenvinia.onecar.widgets;

import android.widget.PopupWindow;

class BaseTipsView {
    protected PopupWindow popupWindow;

    public void dismiss() {
        popupWindow.dismiss();
    }

    protected void onDismiss() {

    }

}
