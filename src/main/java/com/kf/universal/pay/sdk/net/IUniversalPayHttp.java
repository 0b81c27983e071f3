package com.kf.universal.pay.sdk.net;

import com.kf.universal.base.http.callback.PayServiceCallback;
import com.kf.universal.pay.sdk.method.model.PayBillDetail;
import com.kf.universal.pay.sdk.method.model.PayInfo;
import com.kf.universal.pay.sdk.method.model.PayStatus;
import com.kf.universal.pay.sdk.method.model.PrepayInfo;

/** Stands in for the missing contract of the universal pay requests (one pay flow's state). */
public interface IUniversalPayHttp {
    void getPayInfo(PayServiceCallback<PayInfo> callback);

    void setPayMethod(int type, String code);

    void changePayInfo(int changeType, PayServiceCallback<PayInfo> callback);

    void setCouponID(String couponID);

    void setTimesCardID(String timesCardID);

    void setGoodsID(String goodID);

    void setGoodsCartAction(int action);

    void setOutTradeId(String outTradeId);

    void addChannelId(int channelId);

    void removeChannelID(int channelId);

    void prepay(String inputPwd, PayServiceCallback<PrepayInfo> callback);

    void getBillDetail(PayServiceCallback<PayBillDetail> callback);

    void getPayStatus(PayServiceCallback<PayStatus> callback);

    void onDestroy();
}
