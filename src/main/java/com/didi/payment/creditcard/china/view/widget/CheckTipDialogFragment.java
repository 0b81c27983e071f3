package com.didi.payment.creditcard.china.view.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zenvinia.rider.R;

/**
 * Explains where to find a card field: 1 the security code (CVV), 2 the four-digit CID, 3 the
 * expiry date. The callback hears when the tip opens and closes, so the page can restore focus.
 */
public class CheckTipDialogFragment {

    public interface DialogCallback {
        void onDialogShow();

        void onDialogDismiss();
    }

    private final Activity activity;

    public CheckTipDialogFragment(Activity activity) {
        this.activity = activity;
    }

    public void showTip(int type, final DialogCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        int message;
        if (type == 2) {
            message = R.string.one_payment_creditcard_tip_cid;
        } else if (type == 3) {
            message = R.string.one_payment_creditcard_tip_date;
        } else {
            message = R.string.one_payment_creditcard_tip_cvv;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (callback != null) {
                    callback.onDialogDismiss();
                }
            }
        });
        if (callback != null) {
            callback.onDialogShow();
        }
        dialog.show();
    }
}
