package com.didichuxing.cardscan;

import android.app.Activity;
import android.content.Intent;

import com.kf.universal.base.router.ActivityLauncher;

/**
 * Opens the bank card scan page for a result and hands the outcome to the scan callback. The page
 * answers RESULT_OK with the card number (and expiry) it read; leaving it counts as a back exit.
 */
public class DidiCardScanner {

    /** The scan page (com.didi.cardscan); named so this entry does not need the page's classes. */
    private static final String SCAN_PAGE = "com.didi.cardscan.view.CardOcrScanActivity";
    private static final String EXTRA_CARD_NUMBER = "card_number";
    private static final String EXTRA_EXPIRY_DATE = "expiry_date";

    public static final String EXTRA_CENTER_TEXT = "center_text";
    public static final String EXTRA_SMALL_TEXT = "small_text";
    public static final String EXTRA_BUTTON_TEXT = "button_text";
    public static final String EXTRA_TITLE_TEXT = "title_text";

    private static volatile DidiCardScanner instance;

    private CardScanCallback scanCallback;
    private String centerText;
    private String smallText;
    private String buttonText;
    private String titleText;

    public static DidiCardScanner getInstance() {
        if (instance == null) {
            synchronized (DidiCardScanner.class) {
                if (instance == null) {
                    instance = new DidiCardScanner();
                }
            }
        }
        return instance;
    }

    public void setScanCallback(CardScanCallback callback) {
        this.scanCallback = callback;
    }

    /** Texts the scan page shows: the frame's center and small hints, the manual-entry button, the title. */
    public void setTexts(String centerText, String smallText, String buttonText, String titleText) {
        this.centerText = centerText;
        this.smallText = smallText;
        this.buttonText = buttonText;
        this.titleText = titleText;
    }

    public void scan(Activity activity, final int requestCode) {
        if (activity == null) {
            return;
        }
        final CardScanCallback callback = scanCallback;
        final long startTime = System.currentTimeMillis();
        Intent intent = new Intent();
        intent.setClassName(activity, SCAN_PAGE);
        intent.putExtra(EXTRA_CENTER_TEXT, centerText);
        intent.putExtra(EXTRA_SMALL_TEXT, smallText);
        intent.putExtra(EXTRA_BUTTON_TEXT, buttonText);
        intent.putExtra(EXTRA_TITLE_TEXT, titleText);
        ActivityLauncher.forActivity(activity).startActivityForResult(intent, new ActivityLauncher.Callback() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (callback == null) {
                    return;
                }
                if (resultCode == Activity.RESULT_OK) {
                    CardScanResult result = new CardScanResult();
                    result.requestCode = requestCode;
                    result.resultCode = 0;
                    result.duration = System.currentTimeMillis() - startTime;
                    if (data != null) {
                        result.cardNumber = data.getStringExtra(EXTRA_CARD_NUMBER);
                        result.expiryDate = data.getStringExtra(EXTRA_EXPIRY_DATE);
                    }
                    callback.onScanResult(result);
                } else {
                    callback.onKeyBackBtnClick();
                }
            }
        });
    }
}
