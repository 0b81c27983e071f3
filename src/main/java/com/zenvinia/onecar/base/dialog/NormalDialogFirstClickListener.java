/*
 * Forwards a click from AlertDialogFragment to builder.dispatchResult with result 2, the number by
 * which the builder tells this listener apart from the others.
 */
package com.zenvinia.onecar.base.dialog;

import com.didi.sdk.view.dialog.AlertDialogFragment;

class NormalDialogFirstClickListener implements AlertDialogFragment.OnClickListener {
    public final NormalDialog.DialogBuilder builder;

    public NormalDialogFirstClickListener(NormalDialog.DialogBuilder dialogBuilder) {
        this.builder = dialogBuilder;
    }

    @Override
    public final void onClick(AlertDialogFragment alertDialogFragment) {
        builder.dispatchResult(alertDialogFragment, 2);
    }
}
