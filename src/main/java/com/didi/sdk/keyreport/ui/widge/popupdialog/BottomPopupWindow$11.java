/*
 * Listener run through onDismiss when a PopupWindow is dismissed.
 */
package com.didi.sdk.keyreport.ui.widge.popupdialog;

import android.widget.PopupWindow;

class BottomPopupWindow$11 implements PopupWindow.OnDismissListener {
    BottomPopupWindow$11() {
    }

    @Override
    public final void onDismiss() {
        throw null;
    }
}
