package com.didi.sdk.util;

import android.content.Intent;
import android.provider.Settings;

import com.didi.sdk.view.dialog.AlertDialogFragment;

class RoamingSettingsClickListener implements AlertDialogFragment.OnClickListener {

    /**
     * Dismisses first, then builds a data roaming settings intent with FLAG_ACTIVITY_NEW_TASK. Any
     * exception from building it is ignored.
     */
    @Override
    public final void onClick(AlertDialogFragment dialog) {
        dialog.dismiss();


        try {
            new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS).setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch (Exception e) {
        }
    }
}
