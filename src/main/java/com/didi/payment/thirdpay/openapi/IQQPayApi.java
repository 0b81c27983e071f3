package com.didi.payment.thirdpay.openapi;

import android.content.Context;

/**
 * QQ wallet for signing: register the app id, check QQ is installed, open the sign page.
 */
public interface IQQPayApi {

    void register(String appId);

    void unregister();

    boolean isQQInstalled();

    void openSignPage(Context activity, String url);
}
