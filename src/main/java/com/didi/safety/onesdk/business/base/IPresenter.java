package com.didi.safety.onesdk.business.base;

/** The page lifecycle a verification page forwards to its presenter. */
public interface IPresenter {
    void onResume();

    void onPause();

    void onDestroy();

    void onBackPressed();
}
