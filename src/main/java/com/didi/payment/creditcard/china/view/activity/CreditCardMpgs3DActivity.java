/*
 * Extends Gateway3DSecureActivity to show a loading dialog once onResultPage is reached and to
 * dismiss it when onAuthPageLoaded fires.
 */
package com.didi.payment.creditcard.china.view.activity;

import com.didi.payment.mpgs.Gateway3DSecureActivity;
import com.didi.sdk.view.dialog.ProgressDialogFragment;
import com.zenvinia.rider.R;

public class CreditCardMpgs3DActivity extends Gateway3DSecureActivity {

    private ProgressDialogFragment progressDialog;

    /**
     * The parent handler runs first, then any earlier dialog is replaced by a new one with the
     * loading text.
     */
    @Override
    protected final void onResultPage() {
        super.onResultPage();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        String message = getString(R.string.one_payment_creditcard_loading);
        progressDialog = new ProgressDialogFragment();
        progressDialog.setMessage(message, true);
        if (!progressDialog.isAdded()) {
            progressDialog.show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Only dismisses the dialog after the parent handler; the reference is kept for the next
     * onResultPage.
     */
    @Override
    protected final void onAuthPageLoaded() {
        super.onAuthPageLoaded();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
