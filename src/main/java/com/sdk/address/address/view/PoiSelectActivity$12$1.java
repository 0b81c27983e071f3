/*
 * Confirm-button handler for the sync dialog built by PoiSelectActivity$12. It dismisses the
 * dialog, turns the backup-server switch off, then asks the presenter to sync common addresses
 * with false.
 */
package com.sdk.address.address.view;

import android.view.View;

import com.didi.sdk.view.dialog.AlertDialogFragment;

class PoiSelectActivity$12$1 implements AlertDialogFragment.OnClickListener{
    public final PoiSelectActivity$12 this$1;
    public PoiSelectActivity$12$1(PoiSelectActivity$12 this$1){
        this.this$1 = this$1;
    }
    @Override
    public void onClick(AlertDialogFragment dialog, View v) {
        dialog.dismiss();
        this$1.this$0.backupServerLayout.setBackupServerSwitch(false);
        this$1.this$0.mAddressPresenter.syncCommonAddress(this$1.this$0.param, false);
    }
}
