/*
 * Turns a dismissal of the dialog into result 4 passed to builder.dispatchResult, but only while
 * builder.resultCode is still null; otherwise the dismissal reports nothing.
 */
package com.zenvinia.onecar.base.dialog;

import com.didi.sdk.view.dialog.AlertDialogFragment;

class NormalDialogDismissListener implements AlertDialogFragment.OnDismissListener {
    public final NormalDialog.DialogBuilder builder;

    public NormalDialogDismissListener(NormalDialog.DialogBuilder dialogBuilder) {
        this.builder = dialogBuilder;
    }

    @Override
    public final void onDismiss(AlertDialogFragment alertDialogFragment) {
        if (builder.resultCode == null) {
            builder.dispatchResult(alertDialogFragment, 4);
        }
    }
}
