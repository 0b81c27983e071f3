/*
 * Negative-button handler for the permission dialog: clears the shared
 * PermissionUtil.dialogBuilder so the next request builds a new dialog, then forwards the click.
 */
package com.didi.sdk.keyreport.tools;

import android.content.DialogInterface;
import android.view.View;

class CancelClickListener implements DialogInterface.OnClickListener {
    public final View.OnClickListener listener;

    public CancelClickListener(View.OnClickListener l) {
        this.listener = l;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PermissionUtil.dialogBuilder = null;
        if (listener != null) {
            // The View argument is always null here, so the listener must not rely on it.
            listener.onClick(null);
        }
    }
}
