package com.didichuxing.cardscan;

/**
 * A scan callback that only cares about the result; the exits do nothing.
 */
public abstract class DefaultScanCallback implements CardScanCallback {
    @Override
    public void onBottomBackBtnClick() {
    }

    @Override
    public void onLeftTopBackBtnClick() {
    }

    @Override
    public void onKeyBackBtnClick() {
    }
}
