/*
 * Sends the base class requests under its own path prefix. Each body is built from the order token
 * and trade id in the shared params plus the current selection fields.
 */
package com.kf.universal.pay.sdk.net;

import android.content.Context;

import com.kf.universal.base.log.LogUtil;
import com.kf.universal.open.param.UniversalPayParams;
import com.kf.universal.pay.sdk.net.api.nontrip.NonTripGetPayInfo;
import com.kf.universal.pay.sdk.net.api.trip.ChangePayInfo;
import com.kf.universal.pay.sdk.net.api.trip.GetPayStatus;
import com.kf.universal.pay.sdk.net.api.trip.Prepay;

public class UniversalPrePayHttp extends AbsUniversalPayHttp {

    /**
     * 非打车支付
     */

    public UniversalPrePayHttp(Context context, UniversalPayParams params) {
        super(context, params, "/gulfstream/pay/v1/didipay/");
        LogUtil.fi("UniversalPayNoTripHttp", "params-> " + params.toString());
    }

    @Override
    final Object buildGetPayInfo() {
        NonTripGetPayInfo params = new NonTripGetPayInfo();
        params.token = this.params.outToken;
        params.out_trade_id = this.params.outTradeId;
        return params;
    }

    @Override
    final Object buildChangePayInfo(String brandCouponId, int changType) {
        ChangePayInfo params = new ChangePayInfo();
        params.times_card_id = timesCardId;
        params.coupon_id = couponId;
        // Carries userSelect and changType, but no goods, cart or brand coupon fields.
        params.user_select = userSelect;
        params.change_type = changType;
        params.token = this.params.outToken;
        params.out_trade_id = this.params.outTradeId;
        // pay_channels is sent only when at least one channel is selected, so an empty list leaves
        // the field unset rather than empty.
        if (channelIds != null && channelIds.size() > 0) {
            params.pay_channels = getPayChannels();
        }
        return params;
    }

    @Override
    final Object buildPrepay(String brandCouponId, String inputPwd) {
        // The prepay body holds the coupon and times card chosen by the last applyPayInfo or
        // setter call, plus the token and trade id.
        Prepay params = new Prepay();
        params.coupon_id = couponId;
        params.times_card_id = timesCardId;
        params.token = this.params.outToken;
        params.out_trade_id = this.params.outTradeId;
        if (channelIds != null && channelIds.size() > 0) {
            params.pay_channels = getPayChannels();
        }
        return params;
    }

    @Override
    final Object buildGetPayStatus() {
        // Status polling needs only the trade id and token.
        GetPayStatus params = new GetPayStatus();
        params.out_trade_id = this.params.outTradeId;
        params.token = this.params.outToken;
        return params;
    }

}
