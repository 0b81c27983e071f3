package com.didichuxing.cardscan;

/**
 * The outcome of one card scan: the number read (empty when none), the request code the scan was
 * started with, the result code (0: a number was read) and how long the scan page was open.
 */
public class CardScanResult {
    public String cardNumber;
    public String expiryDate;
    public int requestCode;
    public int resultCode;
    /** Milliseconds the scan page was open. */
    public long duration;
}
