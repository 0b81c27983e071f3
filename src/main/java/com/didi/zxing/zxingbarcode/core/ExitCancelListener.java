package com.didi.zxing.zxingbarcode.core;

import android.content.DialogInterface;

/**
 * Cancelling the camera error dialog closes the scanning screen too.
 */
final class ExitCancelListener implements DialogInterface.OnCancelListener {

    private final CaptureManager manager;

    /**
     * @param variant the only variant is 0 (finish the manager's activity)
     */
    ExitCancelListener(CaptureManager manager, int variant) {
        this.manager = manager;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (manager.activity != null) {
            manager.activity.finish();
        }
    }
}
