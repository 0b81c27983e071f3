package com.kf.universal.pay.biz.model;

import com.kf.universal.auth.api.verify.bean.VerifyBean;
import com.kf.universal.pay.sdk.method.model.ActionType;
import com.kf.universal.pay.sdk.method.model.FeeItemInfo;
import com.kf.universal.pay.sdk.method.model.GoodsInfo;
import com.kf.universal.pay.sdk.method.model.GuarantyObject;
import com.kf.universal.pay.sdk.method.model.KFPaymentVoucherDesc;
import com.kf.universal.pay.sdk.method.model.PayBillDetail;

import java.util.ArrayList;
import java.util.List;

/** What the pay views show for one order: titles, fees, deductions, channels, pay button, agreement. */
public class UniversalViewModel {
    public String title;
    public String subTitle;
    public String titleDetail;
    public List<TotalFeeItem> mTotalFeeList;
    public NeedFeeItem mNeedFeeMessage;
    public NeedFeeItem mPrePayFeeMessage;
    public NeedFeeItem mPrePayFeeTopMessage;
    public List<UniversalPayItemModel> paychannelsModel;
    public PayModel mPayModel;
    public ProtocolModel mProtocolModel;
    public String mDiscount;
    public String mPromoDescLeft;
    public String mPromoDescRight;
    public String mPayFee;
    public long mShouldPayFee;
    public long mPromoFee;
    public long totalFeeNum;
    public GoodsInfo mGoodsInfo;
    public boolean showConfirmArrivalStyle;
    public List<ActionType> actionTypes;
    public String priceExplain;
    public String priceExplainUrl;
    public PayBillDetail.ExplainInfo overPriceExplain;
    public PayBillDetail.ExplainInfo priceExplainInfo;
    public String prepayDeductText;
    public String prepayDeductUrl;
    public FeeItemInfo prepayDeductInfo;
    public String needPayLeftImg;
    public KFPaymentVoucherDesc voucherDesc;
    public GuarantyObject guarantyObject;
    public com.kf.universal.pay.sdk.method.model.ExtraInfo extra;
    /** Rows that open a page (price explain, prepay deduct ...). */
    public List<TotalFeeItem> mJumplistModel;
    public com.kf.universal.pay.onecar.bean.FeeExplainModel feeExplainModel;
    public String totalFee;

    /** The channels paid inside the platform, in their order; empty for a null list. */
    public static List<UniversalPayItemModel> getPlatformpayList(List<UniversalPayItemModel> all) {
        return byType(all, UniversalPayItemModel.TYPE_PLATFORM);
    }

    /** The channels paid through an outside app, in their order; empty for a null list. */
    public static List<UniversalPayItemModel> getOutsidepayList(List<UniversalPayItemModel> all) {
        return byType(all, UniversalPayItemModel.TYPE_OUTSIDE);
    }

    /** The verify channels as pay items (outside kind); the one with id defaultChannel is selected. */
    public static List<UniversalPayItemModel> getVerifyChannels(List<VerifyBean.ChannelBean> channels, int defaultChannel) {
        List<UniversalPayItemModel> out = new ArrayList<>();
        if (channels == null) return out;
        for (VerifyBean.ChannelBean channel : channels) {
            if (channel == null) continue;
            UniversalPayItemModel item = new UniversalPayItemModel();
            item.id = channel.channelID;
            item.name = channel.channelName;
            item.iconURL = channel.icon;
            item.type = UniversalPayItemModel.TYPE_OUTSIDE;
            item.setState(channel.channelID == defaultChannel ? 1 : 2);
            out.add(item);
        }
        return out;
    }

    private static List<UniversalPayItemModel> byType(List<UniversalPayItemModel> all, int type) {
        List<UniversalPayItemModel> out = new ArrayList<>();
        if (all == null) return out;
        for (UniversalPayItemModel item : all) {
            if (item != null && item.type == type) out.add(item);
        }
        return out;
    }

    /** One fee/deduction row (coupon, card, reward ...). */
    public static class TotalFeeItem {
        public int id;
        public int type;
        public int channelId;
        public int feeId;
        public int status;
        public String name;
        public String label;
        public String labelInfo;
        public String value;
        public String desc;
        public String info;
        public String iconUrl;
        public String tagIcon;
        public String url;
        public String deductionURL;
        public String deductionId;
        public String couponId;
        public String popupUrl;
        public String textColor;
        public String[] textMultiColor;
        public String borderColor;
        public String[] bgColors;
        public int checkboxStatus;
        public int checkable;
        public int selected;
        public boolean isShowDeductionCheckbox;
        public boolean isCouponSelected;
        /** 1: the row others are folded under; 2: folded under it. */
        public int combineCoupon;
        public int deductionStatus;
        public List<TotalFeeItem> unionList;
    }

    /** A fee shown big: number and symbol, with title and icon. */
    public static class NeedFeeItem {
        public String numb;
        public String symbol;
        public String fee;
        public String title;
        public String subtitle;
        public String feeNumber;
        public String feeSymbol;
        public String feeIconUrl;
    }

    /** State of the pay button and of the pay in progress. */
    public static class PayModel {
        /** 1 enabled, 2 disabled, 3 loading. */
        public int state;
        /** 1 idle, 2 paying, 3 waiting for the result. */
        public int payState;
        public int status;
        public int payType;
        public String prepayId;
        public String payBtnText;
        public String buttonText;
    }

    /** The agreement shown under the pay button. */
    public static class ProtocolModel {
        public String title;
        public String name;
        public String url;
    }
}
