package com.didi.sdk.component.share;

import android.text.TextUtils;
import android.view.View;

import com.didi.sdk.util.ToastHelper;
import com.zenvinia.rider.R;

class ConfirmClickListener implements View.OnClickListener {

    ShareEditDialog dialog;

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        // On empty input the dialog stays open, only a toast is shown, and shareModel is left
        // unchanged.
        if (TextUtils.isEmpty(dialog.getText())) {
            ToastHelper.showShortInfo(dialog.getContext(), R.string.share_content_empty);
            return;
        }
        // The model is updated before dismissing so that onConfirm sees the edited content.
        dialog.shareModel.content = dialog.getText();
        dialog.dismiss();
        if (dialog.listener != null) {
            dialog.listener.onConfirm();
        }
    }
}
