package com.kf.universal.base.hybrid;

import android.app.Activity;

import androidx.annotation.Keep;

import com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy;

/**
 * Stands in for the missing web page intent of the pay coupon list: the coupon page url goes in
 * the "url" extra; the page's result goes back to the pay screen (request code 3).
 */
@Keep
public class UniversalCouponsIntent extends AbsPlatformWebPageProxy {
    protected Activity mActivity;

    public UniversalCouponsIntent() {
    }

    @Override
    public void onAttach(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void setWebUrl(String url) {
        super.setWebUrl(url);
        putExtra("url", url);
    }
}
