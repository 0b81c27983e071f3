package com.kf.universal.pay.biz.manager;

import android.content.Context;
import android.text.TextUtils;

import com.zenvinia.rider.R;
import com.kf.universal.pay.biz.model.UniversalPayItemModel;
import com.kf.universal.pay.biz.model.UniversalViewModel;
import com.kf.universal.pay.sdk.method.model.BasicBill;
import com.kf.universal.pay.sdk.method.model.ContractInfo;
import com.kf.universal.pay.sdk.method.model.DetailBill;
import com.kf.universal.pay.sdk.method.model.GoodsInfo;
import com.kf.universal.pay.sdk.method.model.PayInfo;
import com.kf.universal.pay.sdk.method.model.UniversalPayChannelResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the missing builder of the pay view model: turns the bill of a PayInfo into the
 * parts of UniversalViewModel (titles, fees, channels, pay button, agreement). Fields the bill
 * does not carry give empty values.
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

    public static List<UniversalViewModel.TotalFeeItem> getTotalFeeList(Context context, UniversalViewModel model, PayInfo payInfo) {
        return new ArrayList<>();
    }

    public static UniversalViewModel.NeedFeeItem getNeedFeelModel(UniversalViewModel model, BasicBill bill) {
        if (bill == null || TextUtils.isEmpty(bill.totalFeeText)) {
            return null;
        }
        UniversalViewModel.NeedFeeItem item = new UniversalViewModel.NeedFeeItem();
        item.fee = bill.totalFeeText;
        item.title = model != null ? model.title : null;
        return item;
    }

    public static UniversalViewModel.NeedFeeItem getPrePayFeelModel(UniversalViewModel model, BasicBill bill) {
        if (bill == null || TextUtils.isEmpty(bill.prepayDeductText)) {
            return null;
        }
        UniversalViewModel.NeedFeeItem item = new UniversalViewModel.NeedFeeItem();
        item.title = bill.prepayDeductText;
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
            item.needSign = channel.needSign;
            item.setState(channel.selected == 1 ? 1 : (channel.canSelect == 0 ? 2 : 0));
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
        payModel.payBtnText = context.getString(R.string.universal_pay);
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

    public static String getDiscount(PayInfo payInfo) {
        return null;
    }

    public static String getPromoDescLeft(PayInfo payInfo) {
        return null;
    }

    public static String getPromoDescRight(PayInfo payInfo) {
        return null;
    }

    public static String getPayFee(PayInfo payInfo) {
        return payInfo != null && payInfo.billBasic != null ? payInfo.billBasic.totalFeeText : null;
    }

    public static long getShouldPayFee(PayInfo payInfo) {
        return 0L;
    }

    public static long getPromoFee(PayInfo payInfo) {
        return 0L;
    }

    public static GoodsInfo getGoodsInfo(PayInfo payInfo) {
        return null;
    }

    /** The confirm-arrival style is asked for by the caller's flags (bit 1). */
    public static boolean confirmArrivalStyle(PayInfo payInfo, int flags) {
        return (flags & 1) != 0;
    }
}
