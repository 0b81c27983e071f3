package com.didi.payment.sign.web;

import android.app.Activity;

import androidx.annotation.Keep;

import com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy;

/**
 * Opens a wallet url in the host's proxy web page; the page attaches itself to this proxy.
 */
@Keep
public class WalletWebActivityIntent extends AbsPlatformWebPageProxy {
    protected Activity mActivity;

    public WalletWebActivityIntent() {
    }

    @Override
    public void onAttach(Activity activity) {
        this.mActivity = activity;
    }
}
