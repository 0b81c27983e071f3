/*
 * Click listener whose only action is to dismiss the dialog fragment it was clicked in.
 */
package com.didi.payment.base.view;

import android.view.View;

import com.didi.sdk.view.dialog.AlertDialogFragment;

final class PayChinaDialog$4 implements AlertDialogFragment.OnClickListener {

    @Override
    public final void onClick(AlertDialogFragment fragment, View view) {
        fragment.dismiss();
    }
}
