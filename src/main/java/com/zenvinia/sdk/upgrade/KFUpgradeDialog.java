/*
 * Shows an upgrade prompt built from an UpdateResponse as a FreeDialog and reports the user's
 * choice through the DialogListener. Set the response and listener first, then call safeShow.
 * safeShow does nothing unless both an activity and a response are present. The dialog field
 * doubles as the showing state: safeShow sets it, and dismissDialog or the dialog's close callback
 * clears it. Progress and install-button calls are accepted and ignored.
 */
package com.zenvinia.sdk.upgrade;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;
import com.didichuxing.upgrade.bean.UpdateResponse;
import com.didichuxing.upgrade.view.IUpgradeDialog;
import com.didichuxing.upgrade.view.UpgradeDialog;
import com.zenvinia.onecar.lorretro.utils.ConstantKit;
import com.zenvinia.passenger.sdk.R;
import com.zenvinia.sdk.widget.KFreeDialog;

public class KFUpgradeDialog implements IUpgradeDialog {
    public FreeDialog dialog;
    public FragmentManager fragmentManager;
    public UpgradeDialog.DialogListener listener;
    public UpdateResponse updateResponse;
    public FragmentActivity activity;

    public KFUpgradeDialog(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void showInstallButton(boolean flag, String s) {
    }

    @Override
    public final void setUpdateResponse(UpdateResponse response) {
        this.updateResponse = response;
    }

    @Override
    public final boolean isDialogShowing() {
        // True while a dialog built by safeShow has not been dismissed or closed; this does not
        // query the fragment itself.
        return this.dialog != null;
    }

    @Override
    public final void setDialogListener(UpgradeDialog.DialogListener dialogListener) {
        this.listener = dialogListener;
    }

    @Override
    public final void dismissDialog() {
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    @Override
    public final void updateProgress(int i) {
    }

    @Override
    public final void safeShow() {
        if (this.activity != null && this.updateResponse != null) {
            String title = this.updateResponse.title;
            String message = this.updateResponse.content;
            if (!TextUtils.isEmpty(message)) {
                // A "|" in the content marks a line break, so "A|B" becomes "A" and "B" on two
                // lines. The pipe is escaped because replaceAll takes a regex.
                message = message.replaceAll("\\|", "\n");
            }
            String confirmText = this.updateResponse.confirmText;
            if (TextUtils.isEmpty(confirmText)) {
                confirmText = this.activity.getString(R.string.upgrade_dialog_confirm);
            }
            String cancelText = this.updateResponse.cancelText;
            if (TextUtils.isEmpty(cancelText)) {
                cancelText = this.activity.getString(R.string.upgrade_dialog_cancel);
            }
            // A forced upgrade shows no cancel button
            if (this.updateResponse.isForce) {
                cancelText = null;
            }
            FreeDialogParam.FreeIcon.Builder builder = new FreeDialogParam.FreeIcon.Builder(ConstantKit
                    .getString(R.string.img_upgrade_dialog_banner));
            builder.freeIcon.style = FreeDialogParam.IconStyle.FILL;
            // The cancel button gets the accent colour only when confirmText is empty. After the
            // fallback above, that happens only if the resource string is empty; otherwise the
            // button is grey.
            FreeDialog.Builder dialogBuilder = KFreeDialog.createBuilder(this.activity, builder.freeIcon, title, null, cancelText, Color.parseColor(TextUtils.isEmpty(
                    confirmText) ? "#FFFF009D" : "#FF666666"), (FreeDialogParam.OnClickListener) (d, v) -> onCancelClicked(), confirmText, Color.parseColor(
                    "#FFFF009D"), (FreeDialogParam.OnClickListener) (d, v) -> onConfirmClicked());
            dialogBuilder.setOnCloseListener(new FreeDialogParam.OnCloseListener() {
                @Override
                public final void onClose() {
                    // Clearing the field here keeps isDialogShowing correct when the dialog closes
                    // without going through dismissDialog.
                    KFUpgradeDialog.this.dialog = null;
                }
            });
            FreeDialogParam.FreeText.Builder builder2 = new FreeDialogParam.FreeText.Builder(message);
            builder2.freeText.gravity = 3;
            builder2.freeText.textSize = 14;
            builder2.freeText.lineSpacing = 10;
            dialogBuilder.setMessage(builder2.freeText);
            this.dialog = dialogBuilder.build();
            this.fragmentManager = this.activity.getSupportFragmentManager();
            this.dialog.show(this.fragmentManager, "upgrade_dialog");
            // onShow fires right after the show request, so the listener hears it once per
            // safeShow that builds a dialog.
            if (this.listener != null) {
                this.listener.onShow();
            }
        }
    }

    /** Cancel: the upgrade is ignored and the dialog closes. */
    private void onCancelClicked() {
        if (listener != null) {
            listener.onIgnore();
        }
        // The listener is told about the ignore before the dialog is dismissed and the field is
        // cleared.
        dismissDialog();
    }

    /** Confirm: the upgrade starts; a forced upgrade keeps the dialog up. */
    private void onConfirmClicked() {
        if (listener != null) {
            listener.onUpgrade(updateResponse);
        }
        // A null response counts as not forced, so the dialog closes after onUpgrade.
        if (updateResponse == null || !updateResponse.isForce) {
            dismissDialog();
        }
    }
}
