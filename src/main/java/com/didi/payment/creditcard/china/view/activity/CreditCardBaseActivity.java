/*
 * Base activity that keeps at most one progress dialog: showMessage replaces any shown dialog with
 * a new one carrying the message, and showLoading only dismisses it. getContext and
 * getFragmentActivity both return the activity itself.
 */
package com.didi.payment.creditcard.china.view.activity;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.view.dialog.ProgressDialogFragment;

public class CreditCardBaseActivity extends FragmentActivity {

    private ProgressDialogFragment progressDialog;

    /**
     * The old dialog is dismissed before a new one is created, so only one is ever shown.
     */
    protected void showMessage(String message) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialogFragment();
        progressDialog.setMessage(message, true);
        if (!progressDialog.isAdded()) {
            progressDialog.show(getSupportFragmentManager(), "");
        }
    }

    /**
     * This only dismisses the current dialog; the reference is kept, so later calls dismiss the
     * same instance again.
     */
    protected void showLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    protected Context getContext() {
        return this;
    }

    protected FragmentActivity getFragmentActivity() {
        return this;
    }
}
