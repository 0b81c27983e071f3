/*
 * Turns the bank cards of a QrCodeInfo into FinPayCardItem rows for FinPayCardBaseView's list,
 * whose height is fixed at 300dp. Each card is copied field by field into an item, and an extra
 * item flagged bindCard is always appended last.
 */
package com.fennevex.pay.qrcode.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.fennevex.pay.pay.model.FinPayCardItem;
import com.fennevex.pay.pay.view.FinPayCardBaseView;
import com.fennevex.pay.qrcode.model.QrCardInfo;
import com.fennevex.pay.qrcode.model.QrCodeInfo;
import com.zenvinia.rider.R;

import java.util.ArrayList;
import java.util.List;

public class FinPayQrCardView extends FinPayCardBaseView {

    public FinPayQrCardView(Context context) {
        super(context);
        // The cast needs recycleView's layout params to already be LinearLayout params from the
        // base constructor.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recycleView.getLayoutParams();
        params.height = (int) context.getResources().getDimension(R.dimen.fin_pay_300dp);
        recycleView.setLayoutParams(params);
    }

    @Override
    protected final void onExtraSetup() {
    }

    @Override
    protected final List<FinPayCardItem> buildCardItems(Object params) {
        QrCodeInfo extraInfo = (QrCodeInfo) params;
        List<FinPayCardItem> finPayCardItems = new ArrayList<>();
        if (extraInfo.bank_card_list != null && extraInfo.bank_card_list.size() > 0) {
            for (QrCardInfo qrCardInfo : extraInfo.bank_card_list) {
                FinPayCardItem cardItem = new FinPayCardItem();
                cardItem.icon = qrCardInfo.logo_mini;
                cardItem.dispay_name = qrCardInfo.getFullName();
                // The display type is "1" for a supported card and "2" otherwise. Selection is "1"
                // only for cards flagged default.
                cardItem.desplay_type = qrCardInfo.support ? "1" : "2";
                cardItem.card_id = qrCardInfo.card_id;
                cardItem.selected = qrCardInfo.is_default ? "1" : "0";
                finPayCardItems.add(cardItem);
            }
        }
        // Added even when the card list is null or empty, so the result always holds at least this
        // bind item.
        FinPayCardItem bindItem = new FinPayCardItem();
        bindItem.bindCard = true;
        finPayCardItems.add(bindItem);
        return finPayCardItems;
    }

}
