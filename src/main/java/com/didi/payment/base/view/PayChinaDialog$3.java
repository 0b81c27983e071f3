/*
 * Click listener that dismisses the dialog fragment first, then calls onConfirm on the held
 * Callback when it is not null.
 */
package com.didi.payment.base.view;

import android.view.View;

import com.didi.sdk.view.dialog.AlertDialogFragment;

final class PayChinaDialog$3 implements AlertDialogFragment.OnClickListener {

    PayChinaDialog.Callback callback;

    @Override
    public final void onClick(AlertDialogFragment fragment, View view) {
        fragment.dismiss();
        if (callback != null) {
            callback.onConfirm();
        }
    }
}
