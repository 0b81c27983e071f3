package com.didi.payment.base.view;

import android.app.Activity;
import android.app.ProgressDialog;

import com.didi.global.loading.LoadingConfig;

/**
 * The one loading indicator of the global pay pages: a progress dialog over the page, not
 * cancelable unless the config allows it. A new show replaces the one before.
 */
public class PayGlobalLoading {

    private static ProgressDialog dialog;

    public static void show(Activity activity) {
        showWithConfig(activity, null);
    }

    public static void showWithConfig(Activity activity, LoadingConfig config) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismiss();
        dialog = new ProgressDialog(activity);
        dialog.setCancelable(config != null && config.isCancelable());
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                // the page may already be gone
            }
            dialog = null;
        }
    }
}
