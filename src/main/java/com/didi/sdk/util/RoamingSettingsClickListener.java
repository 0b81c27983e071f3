package com.didi.sdk.util;

import android.content.Intent;
import android.provider.Settings;

import com.didi.sdk.view.dialog.AlertDialogFragment;

class RoamingSettingsClickListener implements AlertDialogFragment.OnClickListener {

    /**
     * Dismisses first, then builds and starts a data roaming settings intent with
     * FLAG_ACTIVITY_NEW_TASK. Any exception from building or starting it is ignored.
     */
    @Override
    public final void onClick(AlertDialogFragment dialog) {
        dialog.dismiss();


        try {
            dialog.getActivity().startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS).setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
        }
    }
}
