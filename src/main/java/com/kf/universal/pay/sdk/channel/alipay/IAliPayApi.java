/*
 * Operations the Alipay channel exposes: opening a verify URL and checking installation.
 */
package com.kf.universal.pay.sdk.channel.alipay;

import android.content.Context;

public interface IAliPayApi {

    void openVerifyUrl(Context context, String verifyUrl);

    boolean isAppInstalled();
}
