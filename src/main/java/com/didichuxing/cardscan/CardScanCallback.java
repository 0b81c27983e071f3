package com.didichuxing.cardscan;

/**
 * Told how a card scan ended: with a result, or left through one of the scan page's exits.
 */
public interface CardScanCallback {
    void onScanResult(CardScanResult result);

    void onBottomBackBtnClick();

    void onLeftTopBackBtnClick();

    void onKeyBackBtnClick();
}
