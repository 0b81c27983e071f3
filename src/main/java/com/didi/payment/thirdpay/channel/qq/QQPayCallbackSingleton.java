/*
 * Process-wide holder shared by QQPayImpl and QQPayEntryActivity. register stores the app id here
 * so the activity can build its IOpenApi. The stored IQQPayCallback receives the QQ pay results
 * that both classes report.
 */
package com.didi.payment.thirdpay.channel.qq;

import com.didi.payment.thirdpay.openapi.IQQPayCallback;
import com.didi.payment.thirdpay.util.SingletonHolder;

public class QQPayCallbackSingleton {

    private IQQPayCallback callback;
    private String appId;

    private QQPayCallbackSingleton() {
    }

    /**
     * The instance comes from SingletonHolder, and the private constructor keeps other code from
     * creating one directly.
     */
    public static QQPayCallbackSingleton getInstance() {
        return SingletonHolder.getInstance(QQPayCallbackSingleton.class);
    }

    public final IQQPayCallback getCallback() {
        return callback;
    }

    public final void setCallback(IQQPayCallback callback) {
        this.callback = callback;
    }

    public final String getAppId() {
        return appId;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }
}
