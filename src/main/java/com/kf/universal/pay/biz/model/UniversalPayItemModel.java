package com.kf.universal.pay.biz.model;

import com.kf.universal.pay.sdk.method.model.SignGuideModel;

import java.io.Serializable;
import java.util.List;

/** One pay channel as the pay views show it (balance, card, third-party app ...). */
public class UniversalPayItemModel implements Serializable {
    /** kind of channel: paid inside the platform (balance, cards ...) */
    public static final int TYPE_PLATFORM = 1;
    /** kind of channel: paid through an outside app (wallets ...) */
    public static final int TYPE_OUTSIDE = 2;

    public int id;
    /** TYPE_PLATFORM or TYPE_OUTSIDE. */
    public int type;
    /** 1 selected, 2 selectable, 0 disabled (as the pay rows read it). */
    private int state;
    public String name;
    public String value;
    public String iconURL;
    public CharSequence descFirstLine;
    public String descSecondLine;
    public String url;
    /** 1 when the channel has to be signed before paying with it. */
    public int needSign;
    public boolean canCancel;
    public boolean isHidden;
    public boolean signed;
    public String realNameStatus;
    public String agreementTitle;
    public List<Contract> contracts;
    public SignGuideModel signGuideModel;
    public int limitPay;
    public String saleScene;
    public String merchantId;
    public String cashierAppId;
    public String orderId;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
        if (signed) needSign = 0;
    }

    /** An agreement of the channel: its name and link. */
    public static class Contract implements Serializable {
        public String name;
        public String url;
    }
}
