package com.didi.cardscan.util;

/** What the user did with the scan result dialog. */
public interface ScanCallBack {

    /** Confirmed; cardNumber is the number as the user left it (digits only). */
    void onResult(String cardNumber);

    /** Closed without using the result. */
    void onClose();
}
