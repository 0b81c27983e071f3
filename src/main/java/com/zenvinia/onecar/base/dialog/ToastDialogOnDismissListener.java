/*
 * Reports a dismissal to the builder's listener as result -1. The listener is read at dismiss
 * time, so one set after this object was built still gets the call; a null one is skipped.
 */
package com.zenvinia.onecar.base.dialog;

import android.content.DialogInterface;

class ToastDialogOnDismissListener implements DialogInterface.OnDismissListener {

    public final ToastDialog.DialogBuilder builder;

    public ToastDialogOnDismissListener(ToastDialog.DialogBuilder dialogBuilder) {
        this.builder = dialogBuilder;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        if (builder.listener != null) {
            builder.listener.onResult(-1);
        }
    }
}
