/*
 * Builds and shows AlertDialogFragment dialogs for payment pages. Each public method checks its
 * host, builds a dialog with the message and its buttons, and shows it under one shared tag.
 * Button listeners come from two private factories: one dismisses and then runs an optional
 * OkCallback, the other only dismisses. The activity-based methods do nothing when the activity is
 * null or finishing, while showDialog takes an explicit fragment manager and checks only for
 * nulls.
 */
package com.didi.payment.base.view;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.zenvinia.rider.R;

/**
 * The payment pages' alert dialogs and their callbacks. Every button dismisses the dialog before
 * the callback runs.
 */
public class PayChinaDialog {

    /**
     * Every dialog from this class is shown under this same fragment tag.
     */
    private static final String TAG = "PayChinaDialog";

    /** A message with one button; the button calls okCallback. */
    public static void showAlert(FragmentActivity activity, String msg, final OkCallback okCallback) {
        // Returns before the fragment manager is touched, so a dialog is not shown on a null or
        // finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Because setCancelable(false) is set, the dialog can only be left through its button, so
        // okCallback runs whenever the user leaves it.
        AlertDialogFragment dialog = new AlertDialogFragment.Builder(activity)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(R.string.pay_base_confirm, okListener(okCallback))
                .setPositiveButtonDefault()
                .create();
        dialog.show(activity.getSupportFragmentManager(), TAG);
    }

    /** A message with one button that only closes it. */
    public static void showMessage(FragmentActivity activity, String msg) {
        // Same guard as showAlert. This builder does not call setCancelable(false), so whether it
        // can be dismissed without the button depends on the builder's default.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialogFragment dialog = new AlertDialogFragment.Builder(activity)
                .setMessage(msg)
                .setPositiveButton(R.string.pay_base_i_know, closeListener())
                .setPositiveButtonDefault()
                .create();
        dialog.show(activity.getSupportFragmentManager(), TAG);
    }

    /** A message with a retry button, which calls okCallback, and a cancel button that closes it. */
    public static void showRetry(FragmentActivity activity, String msg, final OkCallback okCallback) {
        // Not cancelable, so the user must pick retry, which runs okCallback, or cancel, which
        // only closes the dialog.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialogFragment dialog = new AlertDialogFragment.Builder(activity)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(R.string.pay_base_retry, okListener(okCallback))
                .setNegativeButton(R.string.pay_base_cancel, closeListener())
                .setPositiveButtonDefault()
                .create();
        dialog.show(activity.getSupportFragmentManager(), TAG);
    }

    /** A message with one button shown on the given fragment manager; the button calls okCallback. */
    public static void showDialog(Context context, FragmentManager manager, String msg, final OkCallback okCallback) {
        // There is no activity here, so there is no finishing check; only null inputs are
        // rejected.
        if (context == null || manager == null) {
            return;
        }
        AlertDialogFragment dialog = new AlertDialogFragment.Builder(context)
                .setMessage(msg)
                .setPositiveButton(R.string.pay_base_confirm, okListener(okCallback))
                .setPositiveButtonDefault()
                .create();
        dialog.show(manager, TAG);
    }

    /**
     * A null okCallback is allowed: the button then only dismisses. Dismissal happens before onOk,
     * so a new dialog opened from the callback is not closed by this click.
     */
    private static AlertDialogFragment.OnClickListener okListener(final OkCallback okCallback) {
        return new AlertDialogFragment.OnClickListener() {
            @Override
            public void onClick(AlertDialogFragment fragment, View view) {
                fragment.dismiss();
                if (okCallback != null) {
                    okCallback.onOk();
                }
            }
        };
    }

    /**
     * Used for buttons that must run no code beyond closing the dialog.
     */
    private static AlertDialogFragment.OnClickListener closeListener() {
        return new AlertDialogFragment.OnClickListener() {
            @Override
            public void onClick(AlertDialogFragment fragment, View view) {
                fragment.dismiss();
            }
        };
    }

    public interface OkCallback {

        void onOk();

    }

    /**
     * A two-outcome callback, with one method for the cancel button and one for the confirm
     * button.
     */
    public interface Callback {

        void onCancel();

        void onConfirm();
    }
}
