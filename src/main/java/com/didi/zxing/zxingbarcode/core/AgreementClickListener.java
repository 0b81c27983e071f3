package com.didi.zxing.zxingbarcode.core;

import android.content.DialogInterface;

/**
 * OK button of the camera error dialog: closes the scanning screen.
 */
final class AgreementClickListener implements DialogInterface.OnClickListener {

    private final CaptureManager manager;

    /**
     * @param variant the only variant is 0 (finish the manager's activity)
     */
    AgreementClickListener(CaptureManager manager, int variant) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (manager.activity != null) {
            manager.activity.finish();
        }
    }
}
