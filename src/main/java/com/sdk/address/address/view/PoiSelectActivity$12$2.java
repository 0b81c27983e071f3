/*
 * Cancel-button handler for the same sync dialog. It only dismisses the dialog and leaves the
 * switch and presenter untouched.
 */
package com.sdk.address.address.view;

import android.view.View;

import com.didi.sdk.view.dialog.AlertDialogFragment;

class PoiSelectActivity$12$2 implements AlertDialogFragment.OnClickListener {
    @Override
    public void onClick(AlertDialogFragment dialog,View v) {
        dialog.dismiss();
    }

    public PoiSelectActivity$12$2() {}
}
