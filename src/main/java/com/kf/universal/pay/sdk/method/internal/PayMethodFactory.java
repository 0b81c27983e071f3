/*
 * Picks a PayMethod implementation from PayParamObject.channelId, creating a new instance on every
 * call.
 */
package com.kf.universal.pay.sdk.method.internal;

import android.content.Context;

import androidx.annotation.Keep;

import com.kf.universal.pay.sdk.method.alipay.AliPayMethod;
import com.kf.universal.pay.sdk.method.balance.BalanceMethod;
import com.kf.universal.pay.sdk.method.finmonthpay.MonthPayMethod;
import com.kf.universal.pay.sdk.method.finpay.FinPayMethod;
import com.kf.universal.pay.sdk.method.model.PayParamObject;
import com.kf.universal.pay.sdk.method.weixin.WeixinPayMethod;

@Keep
public class PayMethodFactory {

    /**
     * 根据 渠道 PayParamObject.channelId 输出 支付方式
     */
    public static PayMethod getMethod(Context context,
                                      PayParamObject param) {
        PayMethod method = null;
        // param must be non-null. Several IDs share one class, e.g. 170 and 172 both yield
        // AliPayMethod; WeixinPayMethod is the only one also given the ID.
        switch (param.channelId) {
            case 126:
                method = new BalanceMethod(context);
                break;
            case 128:
            case 170:
            case 172:
                method = new AliPayMethod(context);
                break;
            case 127:
            case 171:
            case 173:
                method = new WeixinPayMethod(context, param.channelId);
                break;
            case 308:
                method = new MonthPayMethod(context);
                break;
            case 182:
                method = new FinPayMethod(context);
                break;
            default:
                // Any ID not listed, such as 0, falls back to InnerPayMethod, so the result is
                // never null.
                method = new InnerPayMethod(context);
        }

        return method;
    }
}
