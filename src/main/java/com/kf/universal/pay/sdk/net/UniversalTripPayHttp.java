/*
 * Sends the same request flow as the base class under its own path prefix. Its change and prepay
 * bodies also carry goods, cart and brand coupon data.
 */
package com.kf.universal.pay.sdk.net;

import android.content.Context;
import android.text.TextUtils;

import com.kf.universal.base.log.LogUtil;
import com.kf.universal.open.param.UniversalPayParams;
import com.kf.universal.pay.sdk.net.api.trip.ChangePayInfo;
import com.kf.universal.pay.sdk.net.api.trip.GetPayInfo;
import com.kf.universal.pay.sdk.net.api.trip.GetPayStatus;
import com.kf.universal.pay.sdk.net.api.trip.Prepay;

public class UniversalTripPayHttp extends AbsUniversalPayHttp {

    public UniversalTripPayHttp(Context context, UniversalPayParams params) {
        super(context, params, "/gulfstream/pay/v1/client/");
        LogUtil.fi("UniversalPayTripHttp", "params-> " + params.toString());

    }

    @Override
    final Object buildGetPayInfo() {
        GetPayInfo params = new GetPayInfo();
        params.token = this.params.outToken;
        params.out_trade_id = this.params.outTradeId;
        return params;
    }

    @Override
    final Object buildChangePayInfo(String brand_coupon_id, int changeType) {
        ChangePayInfo params = new ChangePayInfo();
        params.out_trade_id = this.params.outTradeId;
        params.times_card_id = timesCardId;
        params.user_select = userSelect;
        params.change_type = changeType;
        // Unlike buildPrepay, this sets pay_channels even when no channel is selected; in that
        // case getPayChannels yields an empty string.
        params.pay_channels = getPayChannels();
        params.token = this.params.outToken;
        params.coupon_id = couponId;
        // goodsId and cartAction come straight from the setters, and cartAction is 0 if it was
        // never set.
        params.goods_id = goodsId;
        params.cart_action = cartAction;
        // The brand coupon is attached only when non-empty, so a null value, or one reset by a
        // failed pay-info request, leaves the field out.
        if (!TextUtils.isEmpty(brand_coupon_id)) {
            params.brand_coupon_id = brand_coupon_id;
        }
        return params;
    }

    @Override
    final Object buildPrepay(String brand_coupon_id, String inputPwd) {
        Prepay params = new Prepay();
        params.out_trade_id = this.params.outTradeId;
        params.token = this.params.outToken;
        params.coupon_id = couponId;
        params.times_card_id = timesCardId;
        if (channelIds != null && channelIds.size() > 0) {
            params.pay_channels = getPayChannels();
        }
        // cartOutTradeIds is sent whenever setOutTradeId has set it, even to an empty string,
        // while the brand coupon below still needs a non-empty value.
        if (cartOutTradeIds != null) {
            params.cart_out_trade_ids = cartOutTradeIds;
        }

        if (!TextUtils.isEmpty(brand_coupon_id)) {
            params.brand_coupon_id = brand_coupon_id;
        }
        return params;
    }

    @Override
    final Object buildGetPayStatus() {
        GetPayStatus params = new GetPayStatus();
        params.out_trade_id = this.params.outTradeId;
        params.token = this.params.outToken;
        return params;
    }
}
