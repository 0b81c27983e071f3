package com.didi.payment.thirdpay.openapi;

/**
 * WeChat for signing: register the app id, check what the installed WeChat supports, and open the
 * sign (withhold) and pay-score pages.
 */
public interface IWXPayApi {

    void registerApp(String appId);

    void unregisterApp();

    boolean isPaySupported();

    boolean isBusinessViewSupported();

    boolean isWXAppInstalled();

    /** Opens the sign page at url. */
    void sign(String url);

    /** Opens the newer sign page for a pre-entrust web id. */
    void signNew(String preEntrustWebId);

    /** Opens the pay-score enabling page with this query. */
    void enablePayScore(String query);
}
