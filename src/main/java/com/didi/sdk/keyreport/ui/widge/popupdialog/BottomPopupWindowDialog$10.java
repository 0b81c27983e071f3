/*
 * Dismiss listener that showDialog attaches to each new FullScreenDialog; its onDismiss takes no
 * action.
 */
package com.didi.sdk.keyreport.ui.widge.popupdialog;

import android.content.DialogInterface;

class BottomPopupWindowDialog$10 implements DialogInterface.OnDismissListener {
    public BottomPopupWindowDialog$10() {
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
    }
}
