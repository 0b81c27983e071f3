/*
 * Shows a ProgressDialogFragment and keeps it in a static field, so any caller can later close it
 * through dismiss() without holding a reference.
 */
package com.zenvinia.sdk.widget;

import androidx.fragment.app.FragmentManager;

import com.didi.sdk.view.dialog.ProgressDialogFragment;

public class KFLoadingDialog {

    private static ProgressDialogFragment progressDialog;

    public static void show(FragmentManager manager, String content, boolean cancelable) {
        ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
        progressDialogFragment.setContent(content, cancelable);
        progressDialogFragment.show(manager, "");
        progressDialog = progressDialogFragment;
    }

    public static void dismiss() {
        if(progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field makes a second dismiss() call a no-op.
            progressDialog = null;
        }
    }
}
