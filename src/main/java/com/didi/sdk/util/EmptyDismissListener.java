/*
 * Dismiss listener for AlertDialogFragment whose callback does nothing when the dialog closes.
 */
package com.didi.sdk.util;

import com.didi.sdk.view.dialog.AlertDialogFragment;

class EmptyDismissListener implements AlertDialogFragment.OnDismissListener {

    public EmptyDismissListener() {
    }

    @Override
    public final void onDismiss(AlertDialogFragment dialog) {
    }
}
