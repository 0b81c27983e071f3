/*
 * A process-wide singleton that restores an order named by an incoming intent and also shows and
 * hides a progress dialog. When the new recovery path is enabled, the order is restored at once;
 * otherwise an alert asks the user first, in one of two button layouts chosen by the intent's
 * type. The context, order id and recovery flag are stored in fields on each call and read back
 * when a button is clicked. The alert stays open until recovery reports its end through the
 * DialogEventEnd callback.
 */
package com.zenvinia.onecar.business.car.ui.dialog;

import android.content.Intent;
import android.view.View;

import com.didi.sdk.util.TextUtil;
import com.didi.sdk.view.dialog.AlertController;
import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.didi.sdk.view.dialog.ProgressDialogFragment;
import com.zenvinia.onecar.business.car.recovery.RecoveryDetail;
import com.zenvinia.onecar.business.car.recovery.RecoveryOptions;
import com.zenvinia.onecar.utils.LogUtil;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.recover.RecoverStore;

public class RecoveryDialog {
    /**
     * Set by showRecoveryDialog or showProgressDialog; both dismiss methods do nothing while it is
     * null.
     */
    private BusinessContext businessContext;
    /**
     * Non-null only while an alert built here has not been dismissed through
     * dismissRecoveryDialog.
     */
    private AlertDialogFragment alertDialog = null;
    private ProgressDialogFragment progressDialog = null;
    private String orderId = "";
    private boolean recoveryEnabled = false;

    private RecoveryDialog() {}

    /**
     * The holder class is loaded on first call, so the single instance is created lazily and once,
     * with the JVM's class initialisation guarding concurrent first calls.
     */
    public static RecoveryDialog getInstance() {
        return RecoveryDialogHolder.INSTANCE;
    }

    private static class RecoveryDialogHolder {
        private static final RecoveryDialog INSTANCE = new RecoveryDialog();
    }

    public final void showRecoveryDialog(final BusinessContext businessContext, final Intent intent, boolean recoveryEnabled) {
        final String oid = intent.getStringExtra("oid");
        final String msg = intent.getStringExtra("msg");
        // A missing type reads as 0, so every value other than 1 gets the two-button layout.
        final int type = intent.getIntExtra("type", 0);
        // A null context or an empty order id ends the call with no state change and no dialog.
        if (businessContext != null && !TextUtil.isEmpty(oid)) {
            // These fields are written before the showing check, so a second call while an alert
            // is open retargets the buttons of that alert to the newest order id.
            this.orderId = oid;
            this.businessContext = businessContext;
            this.recoveryEnabled = recoveryEnabled;
            this.businessContext.getContext();
            // On the new path no dialog is shown; the order detail extra from the intent goes
            // straight to recovery.
            if (RecoverStore.isNewRecoverEnabled()) {
                LogUtil.logDebugRemote("[CAR-FLIER] use new order recover oid=" + this.orderId);
                new RecoveryDetail().setOrderDetail(intent.getStringExtra("order_detail")).recoverOrder(this.businessContext, this.orderId, new RecoveryOptions(this.recoveryEnabled));
                return;
            }
            AlertDialogFragment alertDialogFragment = this.alertDialog;
            // An alert that is still attached is left as it is and no second one is built.
            if (alertDialogFragment == null || !alertDialogFragment.isAdded()) {
                AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(businessContext.getContext());
                AlertController.IconType iconType = AlertController.IconType.INFO;
                builder.setIcon(iconType);
                builder.setCancelable(false);
                builder.setMessage(msg);
                // Type 1 shows a single confirm button whose recovery also receives the intent's
                // order detail.
                if (type == 1) {
                    builder.setCancelable(false);
                    builder.setPositiveButtonDefault();
                    builder.setPositiveButton(R.string.car_recovery_btn_ok, new AlertDialogFragment.OnClickListener() {
                        @Override
                        public void onClick(AlertDialogFragment dialog, View which) {
                            RecoveryOptions recoveryOptions = new RecoveryOptions(RecoveryDialog.this.recoveryEnabled);
                            // Rather than closing on click, the alert is closed only when recovery
                            // calls this callback, so it stays up for the whole recovery step.
                            recoveryOptions.setDialogEventEnd(() -> closeDialog());
                            new RecoveryDetail().setOrderDetail(intent.getStringExtra("order_detail")).recoverOrder(RecoveryDialog.this.businessContext, RecoveryDialog.this.orderId, recoveryOptions);
                        }

                        private void closeDialog() {
                            RecoveryDialog.this.dismissRecoveryDialog();
                        }
                    });
                } else {
                    builder.setPositiveButtonDefault();
                    builder.setPositiveButton(R.string.car_recovery_btn_wait_arrival_ok, new AlertDialogFragment.OnClickListener() {
                        @Override
                        public void onClick(AlertDialogFragment dialog, View which) {
                            RecoveryOptions recoveryOptions = new RecoveryOptions(RecoveryDialog.this.recoveryEnabled);
                            recoveryOptions.setDialogEventEnd(() -> closeDialog());
                            // This layout hands no order detail to recovery, only the id.
                            new RecoveryDetail().recoverOrder(RecoveryDialog.this.businessContext, RecoveryDialog.this.orderId, recoveryOptions);
                        }

                        private void closeDialog() {
                            RecoveryDialog.this.dismissRecoveryDialog();
                        }
                    });
                    // Cancel only closes the alert; no recovery is started.
                    builder.setNegativeButton(R.string.car_recovery_btn_wait_arrival_cancel, new AlertDialogFragment.OnClickListener() {
                        @Override
                        public void onClick(AlertDialogFragment dialog, View which) {
                            RecoveryDialog.this.dismissRecoveryDialog();
                        }
                    });
                }
                this.alertDialog = builder.create();
                this.businessContext.getNavigation().showDialog(this.alertDialog);
                return;
            }
            return;
        }
    }

    public final boolean isDialogShowing() {
        AlertDialogFragment alertDialogFragment = this.alertDialog;
        // isAdded is false after the fragment is removed, so this tracks the real fragment state,
        // not just whether a dialog object exists.
        return alertDialogFragment != null && alertDialogFragment.isAdded();
    }

    public final void dismissRecoveryDialog() {
        if (this.businessContext != null && this.alertDialog != null) {
            try {
                // Dismissing with state loss allowed avoids the exception that a normal dismiss
                // throws after the host has saved its state.
                this.alertDialog.dismissAllowingStateLoss();
                this.alertDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
                // The field is cleared even when dismissing throws, so the next showRecoveryDialog
                // builds a fresh alert instead of finding a stale one.
                this.alertDialog = null;
            }
        }
    }

    public final void showProgressDialog(BusinessContext businessContext, String str) {
        if (businessContext != null) {
            this.businessContext = businessContext;
            // Any progress dialog already shown is removed first, so at most one is tracked at a
            // time.
            dismissProgressDialog();
            this.progressDialog = new ProgressDialogFragment();
            this.progressDialog.setContent(str, false);
            this.businessContext.getNavigation().showDialog(this.progressDialog);
        }
    }

    public final void dismissProgressDialog() {
        try {
            // The field is cleared only after a successful dismiss; if dismissing throws, the
            // exception is printed and the field keeps its old value.
            if (this.progressDialog != null && this.businessContext != null && this.businessContext.getNavigation() != null) {
                this.businessContext.getNavigation().dismissDialog(this.progressDialog);
                this.progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passed to recovery through RecoveryOptions; onCloseDialog is the signal used here to close
     * the confirm alert.
     */
    public interface DialogEventEnd {
        void onCloseDialog();
    }
}
