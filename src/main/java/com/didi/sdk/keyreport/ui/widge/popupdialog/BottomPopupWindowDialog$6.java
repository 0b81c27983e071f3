/*
 * Auto-close task that performVote posts with a 3000 ms delay. It clears the dialog's
 * autoCloseTask so the next showDialog builds a fresh one, then dismisses and tracks the
 * timeout-close event.
 */
package com.didi.sdk.keyreport.ui.widge.popupdialog;

import com.didichuxing.omega.sdk.Omega;

class BottomPopupWindowDialog$6 implements Runnable {
    public final BottomPopupWindowDialog dialog;

    public BottomPopupWindowDialog$6(BottomPopupWindowDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        this.dialog.autoCloseTask = null;
        this.dialog.dismiss();
        Omega.trackEvent("map_report_timeoverclose_ck");
    }
}
