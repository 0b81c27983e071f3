/*
 * Keeps at most one KeyReportProgressDialog at a time and tracks whether it is loading.
 * showLoadingDialog dismisses any dialog it already holds before creating and showing a new one,
 * so repeated calls never stack dialogs. loading becomes true after a successful show and false on
 * removeLoadingDialog or when the user cancels. setOnKeyListener only reaches the dialog that
 * exists at call time, so it must follow a show call.
 */
package com.didi.sdk.keyreport.ui.widge;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * up load event loading dialog
 */
public class KeyReportLoadingDialog {
    public final Context context;
    public KeyReportProgressDialog progressDialog;
    /**
     * Set only after a show completes without an exception.
     */
    public boolean loading = false;
    /**
     * Cancelling clears only the flag. The reference in progressDialog stays until
     * removeLoadingDialog.
     */
    public final DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialogInterface) {
            KeyReportLoadingDialog.this.loading = false;
        }
    };

    public KeyReportLoadingDialog(Context context) {
        this.context = context;
    }

    public boolean isLoading() {
        return this.loading;
    }


    /**setOnKeyListener**/
    public void setOnKeyListener(DialogInterface.OnKeyListener listener) {
        Dialog dialog = this.progressDialog;
        if (dialog != null) {
            dialog.setOnKeyListener(listener);
        }
    }

    /**
     * show loading dialog
     * @param cancelabled or not
     */
    public void showLoadingDialog(boolean cancelabled) {
        // Any exception is swallowed. If it happens before the flag is set, loading keeps its
        // earlier value.
        try {
            Dialog kyDialog = this.progressDialog;
            if (kyDialog != null) {
                kyDialog.dismiss();
                this.progressDialog = null;
            }

            //进度框
            this.progressDialog = new KeyReportProgressDialog(this.context);
            // The listener is attached before showing, so a cancel right after display still
            // clears loading.
            this.progressDialog.setOnCancelListener(cancelListener);
            this.progressDialog.showDialog(cancelabled);
            this.progressDialog.setCancelable(cancelabled);
            this.loading = true;
        } catch (Exception e) {
        }
    }


    /**
     * show loading dialog
     *
     * @param cancelabled is or not cancelabled
     * @param showText    dialog text
     */
    public void showLoadingDialog(boolean cancelabled, String showText) {
        // The dialog is already showing here. The second call sets the text and re-applies the
        // cancel flags.
        showLoadingDialog(cancelabled);
        if (this.progressDialog != null) {
            this.progressDialog.showDialog(cancelabled, showText);
        }
    }

    /**
     * remove loading dialog
     */
    public void removeLoadingDialog() {
        // Failures while dismissing are ignored. The reference and the flag are cleared below in
        // every case.
        try {
            if (progressDialog != null) {
                this.progressDialog.dismiss();
                this.progressDialog = null;
            }
        } catch (Exception e) {
            this.progressDialog = null;
        }

        this.progressDialog = null;
        this.loading = false;
    }
}
