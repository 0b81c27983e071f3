/*
 * Presents the card list for choosing a payment card. The view comes from createView, and the pay
 * info received in onEvent is kept. Tapping a card, adding a card or fixing a card that needs
 * signing either routes back with a result or opens a web page whose result returns through
 * onActivityResult.
 */
package com.fennevex.pay.pay.presenter.impl;

import android.app.Activity;
import android.content.Intent;

import com.fennevex.pay.pay.model.FinPayCardItem;
import com.fennevex.pay.pay.model.FinPayGetPayInfo;
import com.fennevex.pay.pay.util.FinpayParamUtil;
import com.fennevex.pay.pay.util.OmegaUtils;
import com.fennevex.pay.pay.view.FinPayCardListView;
import com.fennevex.pay.pay.view.ICardListView;

import java.util.HashMap;

public class CardListPresenter extends BaseCardPresenter {

    /**
     * Request codes for the bind-card and card-signing web pages; onActivityResult handles both
     * the same way.
     */
    protected final int bindCardRequestCode = 0x0003001;
    protected final int cardSignRequestCode = 0x0003002;
    private FinPayGetPayInfo payInfo;

    @Override
    protected final ICardListView createView() {
        return new FinPayCardListView(getContext());
    }

    @Override
    public final void onEvent(Object event) {
        // The view is updated first, then the event is kept as pay info. A null event leaves
        // payInfo null, which makes the add-card and card-error actions do nothing.
        super.onEvent(event);
        payInfo = (FinPayGetPayInfo) event;
    }

    /**
     * 关闭页面
     */
    @Override
    public final void onViewEvent() {
        // When the view can go back, the close is routed with no data; otherwise the hosting
        // activity is finished.
        if (cardView.canGoBack()) {
            forwardRoute(this, 4353, 8193, null, true);
        } else {
            ((Activity) getContext()).finish();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case cardSignRequestCode:
            case bindCardRequestCode:
                // Only result code 131074 forwards the returned intent; any other result from
                // those pages is ignored.
                if (resultCode == 131074) {
                    forwardRoute(this, 4353, 8195, data, false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onCardSelected(FinPayCardItem cardItem) {
        // Cards that are not displayable are ignored, so no route is taken.
        if (cardItem.isDisplay()) {
            Intent intent = new Intent();
            intent.putExtra("key_card_selected", cardItem);
            forwardRoute(this, 4353, 8194, intent, true);
        }
    }

    /**
     * 点击添加银行卡
     */
    @Override
    public final void onCardListRefresh() {
        // Opens the bind-card page only when bind-card info is present, and tracks the entry with
        // the current channel id.
        if (payInfo != null && payInfo.extra_info != null && payInfo.extra_info.bindCardInfo != null) {
            // 跳转web页面
            openWeb((Activity) getContext(), payInfo.extra_info.bindCardInfo.bind_card_url, bindCardRequestCode);
            String channelId = FinpayParamUtil.getChannelId();
            HashMap<String, Object> params = new HashMap<>();
            params.put("channel_id", channelId);
            trackOmegaEvent("fin_pay_xzf_card_en", params);
        }
    }

    private void trackOmegaEvent(String omegaName, HashMap<String, Object> params) {
        OmegaUtils.addOmegaParams(params);
        OmegaUtils.trackEvent(omegaName, params);
    }

    @Override
    public final void onCardError(String cardId) {
        // The card id is appended as an extra &cardId= parameter, so card_sign_url is expected to
        // carry a query string already; for example, card id 42 adds &cardId=42.
        if (payInfo != null && payInfo.extra_info != null && payInfo.extra_info.bindCardInfo != null) {
            // 跳转web页面
            String url = payInfo.extra_info.bindCardInfo.card_sign_url + "&cardId=" + cardId;
            openWeb((Activity) getContext(), url, cardSignRequestCode);
        }
    }

}
