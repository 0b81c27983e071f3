package com.didi.sdk.component.share;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    ShareEditDialog dialog;

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        // Dismisses first, then notifies. The listener is optional, so a null one is skipped.
        dialog.dismiss();
        if (dialog.listener != null) {
            dialog.listener.onCancel();
        }
    }
}
