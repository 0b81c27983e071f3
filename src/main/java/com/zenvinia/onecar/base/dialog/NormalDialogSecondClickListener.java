/*
 * Forwards a click from AlertDialogFragment to builder.dispatchResult with result 1; it is read at
 * click time and unaffected by any earlier dismissal result.
 */
package com.zenvinia.onecar.base.dialog;

import com.didi.sdk.view.dialog.AlertDialogFragment;

class NormalDialogSecondClickListener implements AlertDialogFragment.OnClickListener {
    public final NormalDialog.DialogBuilder builder;

    public NormalDialogSecondClickListener(NormalDialog.DialogBuilder dialogBuilder) {
        this.builder = dialogBuilder;
    }

    @Override
    public final void onClick(AlertDialogFragment alertDialogFragment) {
        builder.dispatchResult(alertDialogFragment, 1);
    }
}
