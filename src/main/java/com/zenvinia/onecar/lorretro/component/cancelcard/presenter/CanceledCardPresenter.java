/*
 * Fills the cancelled-order card from the current order's cancel trip. onInit reads
 * CarOrderHelper's current order and acts only if both it and its carCancelTrip exist: it shows
 * the cancel info and the close-order card, then tracks a page-show event. Button taps on the
 * cancel info are tracked and turned into a request for new cancel info of that type. The response
 * rebinds the card through the same showCancelInfo path.
 */
package com.zenvinia.onecar.lorretro.component.cancelcard.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.kf.universal.pay.onecar.view.onecar.UniversalPayOneCarBottomView;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.business.car.CarOrderHelper;
import com.zenvinia.onecar.lorretro.component.cancelcard.view.ICanceledView;
import com.zenvinia.onecar.lorretro.net.LorreTroRequest;
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper;
import com.zenvinia.travel.psnger.common.net.base.ResponseListener;
import com.zenvinia.travel.psnger.model.response.CancelInfo;
import com.zenvinia.travel.psnger.model.response.CarCancelTrip;
import com.zenvinia.travel.psnger.model.response.CarOrder;

import java.util.HashMap;
import java.util.Map;

public class CanceledCardPresenter extends IPresenter<ICanceledView> {
    /** The cancel page's pay bar, handed over by the page for sub-status 5002. */
    private UniversalPayOneCarBottomView payBottomContainer;

    public CanceledCardPresenter(ComponentParams params) {
        super(params.getActivity());
    }

    public void setPayBottomContainer(UniversalPayOneCarBottomView payBottomContainer) {
        this.payBottomContainer = payBottomContainer;
    }

    @Override
    protected final void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        CarOrder order = CarOrderHelper.getCurrentOrder();
        // With no order or no cancel trip, nothing is shown and the page-show event is not
        // tracked.
        if (order == null) {
            return;
        }
        CarCancelTrip trip = order.carCancelTrip;
        if (trip == null) {
            return;
        }
        showTrip(order, trip);
        LorreTroOmegaHelper.trackEvent("kf_cancel_page_sw", "map_status", 1);
    }

    private void showTrip(CarOrder order, final CarCancelTrip trip) {
        showCancelInfo(order, trip.cancelInfo);
        showCloseOrderInfo(trip);
    }

    private void showCancelInfo(final CarOrder order, CancelInfo cancelInfo) {
        if (cancelInfo == null) {
            return;
        }
        // The listener captures order, so a button on a rebound card can request again for the
        // same order id.
        view.bindCancelInfo(cancelInfo, type -> onButtonClick(order, type));

        Map<String, Object> params = new HashMap<>();
        params.put("txt", cancelInfo.titleText);
        params.put("is_have_button", cancelInfo.firstButton == null ? 0 : 1);
        // The value is 0 only when both ruleUrl and contentUrl are empty. For example, an empty
        // ruleUrl with a non-empty contentUrl still gives 1.
        params.put("is_have_url", TextUtils.isEmpty(cancelInfo.ruleUrl) && TextUtils.isEmpty(
                cancelInfo.contentUrl) ? 0 : 1);
        params.put("map_status", 1);
        LorreTroOmegaHelper.trackEvent("kf_cancel_detail_responsibility_sw", params);
    }

    private void onButtonClick(final CarOrder order, int type) {
        LorreTroOmegaHelper.trackEvent("kf_cancel_detail_button_ck", "button_type", type);
        requestCancelInfo(order, type);
    }

    private void showCloseOrderInfo(CarCancelTrip trip) {
        // The card is shown when either the title or the tips text is present. The tips are passed
        // in as the card's link text, and closeOrderJumpUrl as its target.
        if (!TextUtils.isEmpty(trip.closeOrderTitle)
                || !TextUtils.isEmpty(trip.closeOrderTips)) {
            view.showQueryPayCard(trip.closeOrderTitle, trip.closeOrderTips, trip.closeOrderJumpUrl);

            Map<String, Object> params = new HashMap<>();
            params.put("map_status", 1);
            params.put("txt", trip.closeOrderTitle);
            LorreTroOmegaHelper.trackEvent("kf_cancel_detail_refund_sw", params);
        }
    }

    private void requestCancelInfo(final CarOrder order, int type) {
        // Only onSuccess is overridden. The new info replaces the card contents and is tracked
        // again as a show event by showCancelInfo.
        LorreTroRequest.requestCancelInfo(context, order.getOid(), type, new ResponseListener<CancelInfo>() {
            @Override
            public void onSuccess(CancelInfo cancelInfo) {
                super.onSuccess(cancelInfo);
                showCancelInfo(order, cancelInfo);
            }
        });
    }
}
