package com.fennevex.pay.pay.view;

import android.content.Context;

import com.fennevex.pay.pay.model.FinPayBalance;
import com.fennevex.pay.pay.model.FinPayCardInfo;
import com.fennevex.pay.pay.model.FinPayCardItem;
import com.fennevex.pay.pay.model.FinPayGetPayInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 收银台银行卡列表：零钱、银行卡（不可见的不列出），最后是绑卡一行。
 */
public class FinPayCardListView extends FinPayCardBaseView {

    public FinPayCardListView(Context context) {
        super(context);
    }

    @Override
    protected final void onExtraSetup() {
    }

    @Override
    protected final List<FinPayCardItem> buildCardItems(Object params) {
        FinPayGetPayInfo payInfo = (FinPayGetPayInfo) params;
        List<FinPayCardItem> finPayCardItems = new ArrayList<>();
        if (payInfo.balance_list != null) {
            for (FinPayBalance balance : payInfo.balance_list) {
                if (balance.isInVisible()) {
                    continue;
                }
                FinPayCardItem item = new FinPayCardItem();
                item.dispay_name = balance.name;
                item.desplay_type = balance.display_type;
                item.account_id = balance.account_id;
                item.selected = balance.selected;
                finPayCardItems.add(item);
            }
        }
        if (payInfo.bank_card_list != null) {
            for (FinPayCardInfo cardInfo : payInfo.bank_card_list) {
                if (cardInfo.isInVisible()) {
                    continue;
                }
                FinPayCardItem item = new FinPayCardItem();
                item.icon = cardInfo.logo_mini;
                item.dispay_name = cardInfo.getFullName();
                // A card that still needs signing is shown greyed; a tap on it opens the sign page.
                item.desplay_type = cardInfo.needSign() ? "2" : cardInfo.display_type;
                item.card_id = cardInfo.card_id;
                item.selected = cardInfo.selected;
                finPayCardItems.add(item);
            }
        }
        FinPayCardItem bindItem = new FinPayCardItem();
        bindItem.bindCard = true;
        finPayCardItems.add(bindItem);
        return finPayCardItems;
    }
}
