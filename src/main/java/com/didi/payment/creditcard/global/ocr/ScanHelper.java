package com.didi.payment.creditcard.global.ocr;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.didichuxing.cardscan.CardScanCallback;
import com.didichuxing.cardscan.DidiCardScanner;
import com.zenvinia.rider.R;

/**
 * Card scanning for the global add-card page: available only on a device with a camera; the
 * request code tells the page what the scan is for (603 fill in, 604 OCR check).
 */
public class ScanHelper {

    public static boolean isScanAvailable(Context context) {
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public static void scan(Activity activity, int requestCode, CardScanCallback callback) {
        if (activity == null) {
            return;
        }
        DidiCardScanner scanner = DidiCardScanner.getInstance();
        scanner.setScanCallback(callback);
        scanner.setTexts(activity.getString(R.string.one_payment_creditcard_ocr_scan_center_text),
                activity.getString(R.string.one_payment_creditcard_ocr_scan_small_text),
                activity.getString(R.string.one_payment_creditcard_ocr_scan_button_text),
                activity.getString(R.string.one_payment_creditcard_ocr_scan_title_text));
        scanner.scan(activity, requestCode);
    }
}
