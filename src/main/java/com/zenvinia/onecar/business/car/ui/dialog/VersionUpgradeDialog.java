/*
 * An upgrade prompt built on the app's alert fragment, plugged into the upgrade library through
 * IUpgradeDialog. The library hands it the update response and a listener, then calls safeShow;
 * the ignore and upgrade buttons forward to that listener. The alert is built once and reused on
 * later shows, and a local flag records whether it is showing. Progress and install-button
 * callbacks do nothing in this prompt.
 */
package com.zenvinia.onecar.business.car.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.didi.sdk.view.dialog.AlertController;
import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.didichuxing.upgrade.bean.UpdateResponse;
import com.didichuxing.upgrade.view.IUpgradeDialog;
import com.didichuxing.upgrade.view.UpgradeDialog;
import com.zenvinia.onecar.utils.LogUtil;
import com.zenvinia.rider.R;

public class VersionUpgradeDialog implements IUpgradeDialog {
    private AlertDialogFragment alertDialog;
    private UpgradeDialog.DialogListener dialogListener;
    private String dialogText;
    private boolean isShowing = false;
    private Context mContext;
    private FragmentManager mFragmentManager;
    private UpdateResponse updateResponse;

    /**
     * The text is fixed here for the life of the object; if it is empty, safeShow never shows
     * anything.
     */
    public VersionUpgradeDialog(@NonNull Context context, @NonNull FragmentManager fragmentManager, @NonNull String str) {
        this.mContext = context;
        this.mFragmentManager = fragmentManager;
        this.dialogText = str;
    }

    @Override
    public final void setUpdateResponse(UpdateResponse response) {
        this.updateResponse = response;
    }

    @Override
    public final void safeShow() {
        Context context = this.mContext;
        // Missing context, fragment manager or text makes this a logged no-op, and isShowing stays
        // false.
        if (context == null || this.mFragmentManager == null || TextUtils.isEmpty(this.dialogText)) {
            LogUtil.logDebugRemote("VersionUpgradeDialog onshow, mContext = " + this.mContext + " mFragmentManager = " + this.mFragmentManager + " dialogText = " + this.dialogText);
            return;
        }
        // Built only on the first show; later shows reuse the same fragment and its buttons.
        if (this.alertDialog == null) {
            AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(context);
            AlertDialogFragment.Builder dialogBuilder = builder.setMessage(this.dialogText).setIcon(AlertController.IconType.INFO).setNegativeButton(R.string.car_version_upgrade_negative_text, new AlertDialogFragment.OnClickListener() {
                @Override
                public void onClick(AlertDialogFragment alertDialogFragment, View view) {
                    LogUtil.logDebugRemote("VersionUpgradeDialog negativeButton click");
                    // With no listener set, a click only writes the log line.
                    if (VersionUpgradeDialog.this.dialogListener != null) {
                        VersionUpgradeDialog.this.dialogListener.onIgnore();
                    }
                }
            });
            dialogBuilder.setPositiveButton(R.string.car_version_upgrade_positive_text, new AlertDialogFragment.OnClickListener() {
                @Override
                public void onClick(AlertDialogFragment alertDialogFragment, View view) {
                    LogUtil.logDebugRemote("VersionUpgradeDialog postiveButton click");
                    if (VersionUpgradeDialog.this.dialogListener != null) {
                        VersionUpgradeDialog.this.dialogListener.onUpgrade(VersionUpgradeDialog.this.updateResponse);
                    }
                }
            }).setCancelable(false).setPositiveButtonDefault();
            this.alertDialog = builder.create();
        }
        // Shown under a fixed tag through the fragment manager given to the constructor.
        this.alertDialog.show(this.mFragmentManager, "showVersionUpgradeDialog");
        this.isShowing = true;
    }

    @Override
    public final boolean isDialogShowing() {
        // Reports the local flag, which is set by safeShow and cleared only by dismissDialog, not
        // by a button click or by the fragment itself.
        return this.isShowing;
    }

    @Override
    public final void dismissDialog() {
        AlertDialogFragment alertDialogFragment = this.alertDialog;
        // Does nothing unless a dialog was built and the flag says it is showing.
        if (alertDialogFragment != null && this.isShowing) {
            alertDialogFragment.dismiss();
            this.isShowing = false;
        }
    }

    @Override
    public final void setDialogListener(UpgradeDialog.DialogListener listener) {
        this.dialogListener = listener;
    }

    @Override
    public final void updateProgress(int i) {
    }

    @Override
    public final void showInstallButton(boolean z, String str) {
    }
}
