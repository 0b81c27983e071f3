/*
 * Click listener that dismisses the dialog fragment first, then calls onOk on the held OkCallback
 * when it is not null.
 */
package com.didi.payment.base.view;

import android.view.View;

import com.didi.sdk.view.dialog.AlertDialogFragment;

final class PayChinaDialog$5 implements AlertDialogFragment.OnClickListener {

    PayChinaDialog.OkCallback okCallback;

    @Override
    public final void onClick(AlertDialogFragment fragment, View view) {
        fragment.dismiss();
        if (okCallback != null) {
            okCallback.onOk();
        }
    }
}
