/*
 * Click handler for the backup-server row of the owning activity. With the switch on, it shows a
 * confirmation dialog whose cancel button ($12$2) only dismisses it and whose confirm button
 * ($12$1) turns the switch off and syncs with false. With the switch off, it turns it on and syncs
 * with true at once, without asking.
 */
package com.sdk.address.address.view;

import android.view.View;

import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.sdk.address.R;

class PoiSelectActivity$12 implements View.OnClickListener{
    public final PoiSelectActivity this$0;
    public PoiSelectActivity$12(PoiSelectActivity this$0){
        this.this$0 = this$0;
    }
    @Override
    public void onClick(View v) {
        if (this$0.backupServerLayout.isSwitchOn()) {
            // setCancelable(false) means the dialog can only be closed through one of its two
            // buttons.
            new AlertDialogFragment.Builder(this$0)
                    .setTitle(this$0.getString(R.string.sync_dialog_title_msg))
                    .setMessage(this$0.getString(R.string.sync_dialog_content_msg))
                    .setNegativeButton(this$0.getString(R.string.sync_dialog_cancel_msg),
                            new PoiSelectActivity$12$2())
                    .setPositiveButton(R.string.sync_dialog_ok_msg,
                            new PoiSelectActivity$12$1(this))
                    .setCancelable(false)
                    .create().show(this$0.getSupportFragmentManager(), "sync_dialog_close_tag");
        } else {
            this$0.backupServerLayout.setBackupServerSwitch(true);
            this$0.mAddressPresenter.syncCommonAddress(this$0.param, true);
        }
    }
}
