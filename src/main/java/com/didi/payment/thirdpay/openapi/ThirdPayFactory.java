/*
 * Creates payment channel implementations, and each call returns a new object with nothing cached
 * or shared. The WX, Ali and QQ channels take the caller's Context, while Zft and Cmb take none.
 */
package com.didi.payment.thirdpay.openapi;

import android.content.Context;

import com.didi.payment.thirdpay.channel.alipay.AliPayImpl;
import com.didi.payment.thirdpay.channel.cmb.CmbPayImpl;
import com.didi.payment.thirdpay.channel.qq.QQPayImpl;
import com.didi.payment.thirdpay.channel.wx.WXPayImpl;
import com.didi.payment.thirdpay.channel.zft.ZftPayImpl;

public class ThirdPayFactory {

    private ThirdPayFactory() {
        // Throwing here also blocks reflective construction, which making the constructor
        // accessible would otherwise allow.
        throw new RuntimeException(getClass().getSimpleName() + " should not be instantiated");
    }

    public static IWXPayApi createWXPay(Context mContext) {
        return new WXPayImpl(mContext);
    }

    public static IAliPayApi createAliPay(Context mContext) {
        return new AliPayImpl(mContext);
    }

    public static IQQPayApi createQQPay(Context mContext) {
        return new QQPayImpl(mContext);
    }

    public static IZftPayApi createZftPay() {
        return new ZftPayImpl();
    }

    public static ICmbPayApi createCmbPay() {
        return new CmbPayImpl();
    }
}
