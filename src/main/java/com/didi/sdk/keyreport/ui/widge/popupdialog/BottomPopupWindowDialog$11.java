/*
 * Show listener that showDialog attaches to each new FullScreenDialog; its onShow takes no action.
 */
package com.didi.sdk.keyreport.ui.widge.popupdialog;

import android.content.DialogInterface;

class BottomPopupWindowDialog$11 implements DialogInterface.OnShowListener {
    public BottomPopupWindowDialog$11() {
    }

    @Override
    public final void onShow(DialogInterface dialog) {
    }
}
