/*
 * Forwards a click from AlertDialogFragment to the builder as result 3, so three click listeners
 * send three distinct codes, and a dismissal sends code 4.
 */
package com.zenvinia.onecar.base.dialog;

import com.didi.sdk.view.dialog.AlertDialogFragment;

class NormalDialogThirdClickListener implements AlertDialogFragment.OnClickListener {
    public final NormalDialog.DialogBuilder builder;

    public NormalDialogThirdClickListener(NormalDialog.DialogBuilder dialogBuilder) {
        this.builder = dialogBuilder;
    }

    @Override
    public final void onClick(AlertDialogFragment alertDialogFragment) {
        this.builder.dispatchResult(alertDialogFragment, 3);
    }
}
