package com.didi.onekeyshare.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/** A plain waiting dialog while a share prepares (e.g. downloads its image). */
public class ProgressDialogUtil {
    private ProgressDialog dialog;

    public void show(Context context) {
        dismiss();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) return;
        dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (RuntimeException ignored) {
                // window already gone
            }
        }
        dialog = null;
    }
}
