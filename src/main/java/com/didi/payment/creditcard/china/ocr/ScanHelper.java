/*
 * Opens the shared card scanner with localized texts and records analytics for each way the scan
 * screen can end. scanCard stamps a start time, then registers a wrapper callback on the scanner
 * instance. Each of the four exits reports how long the screen was open, measured from that stamp.
 * A scan result is also forwarded to the caller's callback. The three back-button exits only
 * record an event and do not notify the caller.
 */
package com.didi.payment.creditcard.china.ocr;

import android.app.Activity;
import android.content.Context;

import com.didi.payment.creditcard.china.omega.OmegaUtils;
import com.didichuxing.cardscan.CardScanCallback;
import com.didichuxing.cardscan.CardScanResult;
import com.didichuxing.cardscan.DidiCardScanner;
import com.zenvinia.rider.R;

import java.util.HashMap;

public class ScanHelper {

    /**
     * Static, so it is shared by every scan; calling scanCard again before the previous screen
     * closes resets the duration base.
     */
    private static long startTime;

    public static void scanCard(final Activity activity, final CardScanCallback callback) {
        // Must be set before the screen opens, because every exit path reads it in
        // trackScanDuration.
        startTime = System.currentTimeMillis();
        trackScanOpen(activity);
        DidiCardScanner scanner = DidiCardScanner.getInstance();
        // Only this wrapper goes to the scanner, so the caller's callback sees results but never
        // the back-button exits below.
        scanner.setScanCallback(new CardScanCallback() {
            @Override
            public void onScanResult(CardScanResult result) {
                trackScanDuration(activity);
                if (callback != null) {
                    callback.onScanResult(result);
                }
            }

            // The bottom back button is logged as a switch to manual entry, while both other back
            // actions are logged as a plain back.
            @Override
            public void onBottomBackBtnClick() {
                trackScanDuration(activity);
                trackScanManual(activity);
            }

            @Override
            public void onLeftTopBackBtnClick() {
                trackScanDuration(activity);
                trackScanBack(activity);
            }

            @Override
            public void onKeyBackBtnClick() {
                trackScanDuration(activity);
                trackScanBack(activity);
            }
        });
        // Texts are set on the scanner before scan() opens the screen, so that screen shows them.
        scanner.setTexts(activity.getResources().getString(R.string.one_payment_creditcard_ocr_scan_center_text),
                activity.getResources().getString(R.string.one_payment_creditcard_ocr_scan_small_text),
                activity.getResources().getString(R.string.one_payment_creditcard_ocr_scan_button_text),
                activity.getResources().getString(R.string.one_payment_creditcard_ocr_scan_title_text));
        scanner.scan(activity, 603);
    }


    private static void trackScanOpen(Context context) {
        OmegaUtils.trackEvent(context, "pas_creditcard_ocr_cl");

    }

    /**
     * If the screen opened at 10,000 ms and closed at 13,500 ms, the event carries duration 3500.
     */
    private static void trackScanDuration(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("duration", System.currentTimeMillis() - startTime);
        OmegaUtils.trackEventWithParams(context, "pas_creditcard_ocr_time_cl", params);
    }

    private static void trackScanBack(Context context) {
        OmegaUtils.trackEvent(context, "pas_creditcard_ocr_bck_cl");
    }

    private static void trackScanManual(Context context) {
        OmegaUtils.trackEvent(context, "pas_creditcard_ocr_mnl_cl");

    }
}
