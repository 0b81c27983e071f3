package com.kf.universal.pay.biz.manager;

import android.content.Context;
import android.text.TextUtils;

import com.zenvinia.rider.R;
import com.kf.universal.pay.biz.model.UniversalPayItemModel;
import com.kf.universal.pay.biz.model.UniversalViewModel;
import com.kf.universal.pay.sdk.method.model.BasicBill;
import com.kf.universal.pay.sdk.method.model.ContractInfo;
import com.kf.universal.pay.sdk.method.model.DeductionInfo;
import com.kf.universal.pay.sdk.method.model.DetailBill;
import com.kf.universal.pay.sdk.method.model.GoodsInfo;
import com.kf.universal.pay.sdk.method.model.PayInfo;
import com.kf.universal.pay.sdk.method.model.UniversalPayChannelResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the missing builder of the pay view model: turns the bill of a PayInfo into the
 * parts of UniversalViewModel (titles, fees, deductions, channels, pay button, agreement, discount,
 * goods). Fields the bill does not carry give empty values.
 */
public final class UniversalViewModelManager {

    private UniversalViewModelManager() {
    }

    public static String getTitleModel(Context context, PayInfo payInfo) {
        return payInfo != null && payInfo.billBasic != null ? payInfo.billBasic.totalFeeText : null;
    }

    public static String getSubTitleModel(PayInfo payInfo) {
        return payInfo != null ? payInfo.statusMsg : null;
    }

    public static String getTitleDetailModel(Context context, PayInfo payInfo) {
        return payInfo != null && payInfo.billBasic != null ? payInfo.billBasic.priceExplain : null;
    }

    /** One row per deduction of the bill; the ride page's rows tell them apart by type, the channel. */
    public static List<UniversalViewModel.TotalFeeItem> getTotalFeeList(Context context, UniversalViewModel model, PayInfo payInfo) {
        List<UniversalViewModel.TotalFeeItem> out = new ArrayList<>();
        if (payInfo == null || payInfo.billDetail == null || payInfo.billDetail.deductions == null) {
            return out;
        }
        for (DeductionInfo info : payInfo.billDetail.deductions) {
            if (info == null) {
                continue;
            }
            UniversalViewModel.TotalFeeItem item = new UniversalViewModel.TotalFeeItem();
            item.type = info.channelId;
            item.channelId = info.channelId;
            item.status = info.status;
            item.deductionStatus = info.status;
            item.name = info.name;
            item.label = info.name;
            item.value = info.value;
            item.iconUrl = info.iconUrl;
            item.tagIcon = info.tagIcon;
            item.url = info.deductionUrl;
            item.deductionURL = info.deductionUrl;
            item.deductionId = info.deduction_id;
            item.couponId = info.couponId;
            item.checkable = info.checkable;
            item.checkboxStatus = info.checkable;
            item.isShowDeductionCheckbox = info.checkable == 1;
            item.selected = info.status;
            item.isCouponSelected = info.status == 1;
            item.combineCoupon = info.combineCoupon;
            out.add(item);
        }
        return out;
    }

    public static UniversalViewModel.NeedFeeItem getNeedFeelModel(UniversalViewModel model, BasicBill bill) {
        if (bill == null || TextUtils.isEmpty(bill.totalFeeText)) {
            return null;
        }
        UniversalViewModel.NeedFeeItem item = new UniversalViewModel.NeedFeeItem();
        item.fee = bill.totalFeeText;
        item.numb = bill.totalFeeText;
        item.feeNumber = bill.totalFeeText;
        item.symbol = bill.symbol;
        item.feeSymbol = bill.symbol;
        item.title = model != null ? model.title : null;
        return item;
    }

    /**
     * The prepay's fee (also the checkout's top fee, set on the model): the total, its symbol, the
     * prepay text and the status.
     */
    public static UniversalViewModel.NeedFeeItem getPrePayFeelModel(UniversalViewModel model, BasicBill bill) {
        if (bill == null || TextUtils.isEmpty(bill.totalFeeText)) {
            return null;
        }
        UniversalViewModel.NeedFeeItem item = new UniversalViewModel.NeedFeeItem();
        item.fee = bill.totalFeeText;
        item.symbol = bill.symbol;
        item.title = bill.prepayDeductText;
        item.subtitle = model.subTitle;
        model.mPrePayFeeTopMessage = item;
        return item;
    }

    /** Platform channels first, then the outside ones; selected/disabled taken from the bill. */
    public static List<UniversalPayItemModel> getPayChannelsModel(Context context, DetailBill detail) {
        List<UniversalPayItemModel> out = new ArrayList<>();
        if (detail == null) {
            return out;
        }
        addChannels(out, detail.internalChannels, UniversalPayItemModel.TYPE_PLATFORM);
        addChannels(out, detail.externalChannels, UniversalPayItemModel.TYPE_OUTSIDE);
        return out;
    }

    private static void addChannels(List<UniversalPayItemModel> out, UniversalPayChannelResponse[] channels, int type) {
        if (channels == null) {
            return;
        }
        for (UniversalPayChannelResponse channel : channels) {
            if (channel == null) {
                continue;
            }
            UniversalPayItemModel item = new UniversalPayItemModel();
            item.id = channel.channel_id;
            item.type = type;
            item.name = channel.channel_name;
            item.iconURL = channel.icon;
            item.descFirstLine = channel.descFirstLine;
            item.descSecondLine = channel.descSecondLine;
            item.agreementTitle = channel.agreementTitle;
            if (channel.contracts != null) {
                item.contracts = new ArrayList<>();
                for (ContractInfo.Contract contract : channel.contracts) {
                    UniversalPayItemModel.Contract c = new UniversalPayItemModel.Contract();
                    c.name = contract.name;
                    c.url = contract.url;
                    item.contracts.add(c);
                }
            }
            item.signGuideModel = channel.signGuideModel;
            item.merchantId = channel.merchant_id;
            item.cashierAppId = channel.cashierAppId;
            item.needSign = channel.needSign;
            item.setState(channel.selected == 1 ? 1 : (channel.canSelect == 1 ? 2 : 0));
            out.add(item);
        }
    }

    public static List<UniversalViewModel.TotalFeeItem> getJumpListModel(BasicBill bill, UniversalViewModel model) {
        List<UniversalViewModel.TotalFeeItem> out = new ArrayList<>();
        if (bill == null) {
            return out;
        }
        if (!TextUtils.isEmpty(bill.priceExplain)) {
            UniversalViewModel.TotalFeeItem item = new UniversalViewModel.TotalFeeItem();
            item.name = bill.priceExplain;
            item.url = bill.priceExplainUrl;
            out.add(item);
        }
        if (!TextUtils.isEmpty(bill.prepayDeductText)) {
            UniversalViewModel.TotalFeeItem item = new UniversalViewModel.TotalFeeItem();
            item.name = bill.prepayDeductText;
            item.url = bill.prepayDeductUrl;
            out.add(item);
        }
        return out;
    }

    /** Enabled when some channel is selected, else disabled; labelled with the pay word. */
    public static UniversalViewModel.PayModel getPayBtnModel(Context context, DetailBill detail, UniversalViewModel model) {
        UniversalViewModel.PayModel payModel = new UniversalViewModel.PayModel();
        boolean selected = false;
        if (model != null && model.paychannelsModel != null) {
            for (UniversalPayItemModel item : model.paychannelsModel) {
                if (item.getState() == 1) {
                    selected = true;
                    break;
                }
            }
        }
        payModel.state = selected ? 1 : 2;
        payModel.payState = 1;
        payModel.payBtnText = payModel.buttonText = context.getString(R.string.universal_pay);
        return payModel;
    }

    public static UniversalViewModel.ProtocolModel getProtocolModel(ContractInfo contract, UniversalViewModel model) {
        if (contract == null) {
            return null;
        }
        UniversalViewModel.ProtocolModel protocol = new UniversalViewModel.ProtocolModel();
        protocol.title = contract.title;
        protocol.name = contract.name;
        protocol.url = contract.url;
        return protocol;
    }

    /** The discount line: the deduction total between its left and right texts; null without a total. */
    public static String getDiscount(PayInfo payInfo) {
        BasicBill bill = payInfo != null ? payInfo.billBasic : null;
        if (bill == null || TextUtils.isEmpty(bill.deductionTotal)) {
            return null;
        }
        return (bill.deductionTotalLeft == null ? "" : bill.deductionTotalLeft) + bill.deductionTotal
                + (bill.deductionTotalRight == null ? "" : bill.deductionTotalRight);
    }

    public static String getPromoDescLeft(PayInfo payInfo) {
        return payInfo != null && payInfo.billBasic != null ? payInfo.billBasic.deductionTotalLeft : null;
    }

    public static String getPromoDescRight(PayInfo payInfo) {
        return payInfo != null && payInfo.billBasic != null ? payInfo.billBasic.deductionTotalRight : null;
    }

    public static String getPayFee(PayInfo payInfo) {
        return payInfo != null && payInfo.billBasic != null ? payInfo.billBasic.totalFeeText : null;
    }

    /** The total in cents (fin pay's unit): "12.30" gives 1230. */
    public static long getShouldPayFee(PayInfo payInfo) {
        return payInfo != null && payInfo.billBasic != null ? toCents(payInfo.billBasic.totalFeeText) : 0L;
    }

    /** The deduction total in cents. */
    public static long getPromoFee(PayInfo payInfo) {
        return payInfo != null && payInfo.billBasic != null ? toCents(payInfo.billBasic.deductionTotal) : 0L;
    }

    public static GoodsInfo getGoodsInfo(PayInfo payInfo) {
        return payInfo != null ? payInfo.goodsInfo : null;
    }

    /** An amount as the bill writes it, in cents; 0 for none or for text that is no number. */
    private static long toCents(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return 0L;
        }
        try {
            return new BigDecimal(amount.trim()).movePointRight(2).longValue();
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** The confirm-arrival style is asked for by the caller's flags (bit 1). */
    public static boolean confirmArrivalStyle(PayInfo payInfo, int flags) {
        return (flags & 1) != 0;
    }
}
