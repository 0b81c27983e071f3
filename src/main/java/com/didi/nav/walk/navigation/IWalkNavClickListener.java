package com.didi.nav.walk.navigation;

/** Clicks on the walk navigation page's buttons. */
public interface IWalkNavClickListener {
    void onZoomButtonClick();

    void onSettingButtonClick();

    void onExitConfirmButtonClick();

    void onEdaEtaRecoveryViewClick();

    void onArButtonClick();

    void onScaleReductionButtonClick();

    void onScaleUpButtonClick();

    void onRetryClick();

    void playManualVoice();
}
