package com.didi.payment.creditcard.global.ocr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.didi.payment.creditcard.global.model.bean.OCRVerifyInfo;
import com.zenvinia.rider.R;

/**
 * Dialogs of the OCR check: ask to scan the card before binding, and tell that the scanned card
 * did not match (scan again, or cancel and start over).
 */
public class OcrDialogUtil {

    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    public static void showOcrDialog(Activity activity, Callback callback) {
        show(activity, null, activity == null ? null : activity.getString(R.string.one_payment_creditcard_global_ocr_scan_needed), callback);
    }

    public static void showOcrVerifyDialog(Activity activity, Callback callback, OCRVerifyInfo verifyInfo) {
        if (activity == null) {
            return;
        }
        String message = verifyInfo != null && !TextUtils.isEmpty(verifyInfo.errMsg)
                ? verifyInfo.errMsg : activity.getString(R.string.one_payment_creditcard_global_ocr_verify_failed);
        show(activity, verifyInfo == null ? null : verifyInfo.title, message, callback);
    }

    private static void show(Activity activity, String title, String message, final Callback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.one_payment_creditcard_global_ocr_scan, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onConfirm();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                })
                .show();
    }
}
