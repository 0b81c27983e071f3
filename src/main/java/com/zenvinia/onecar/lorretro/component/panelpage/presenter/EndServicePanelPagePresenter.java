/*
 * Exhibition presenter for the end-of-service panel, whose resource key depends on whether the
 * current order is paid. At init, and again on the "event_end_pay_success" event, it sets
 * pageState to the pay-finish page. The event also refreshes the resource cards.
 */
package com.zenvinia.onecar.lorretro.component.panelpage.presenter;

import android.os.Bundle;

import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.business.car.CarOrderHelper;
import com.zenvinia.onecar.lorretro.component.misoperation.LorreTroResourceConstant;
import com.zenvinia.onecar.lorretro.component.xpanel.exhibition.BaseExhibitionPresenter;
import com.zenvinia.onecar.ttsdk.TtAdConst;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.travel.psnger.model.response.CarOrder;

import org.jetbrains.annotations.NotNull;

public class EndServicePanelPagePresenter extends BaseExhibitionPresenter {
    private TtAdConst.Page pageState;

    @Override
    @NotNull
    public final String getResourcesName() {
        // No current order yields an empty key.
        CarOrder pOrder = CarOrderHelper.getCurrentOrder();
        if (pOrder == null) {
            return "";
        }
        // Only status 3 selects PAYED, and any other status keeps NOT_PAY. The key combines code
        // 1015, the order type and that state.
        LorreTroResourceConstant.ResourceState state = LorreTroResourceConstant.ResourceState.NOT_PAY;
        if (pOrder.getStatus() == 3) {
            state = LorreTroResourceConstant.ResourceState.PAYED;
        }
        return LorreTroResourceConstant.INSTANCE.getXpanelKey(1015, CarOrderHelper.getOrderType(), state);
    }

    public EndServicePanelPagePresenter(BusinessContext context) {
        super(context);
    }

    @Override
    protected final void onInit(Bundle savedInstanceState) {
        CarOrder pOrder = CarOrderHelper.getCurrentOrder();
        // This is set before super.onInit so it is already in place for the base initialisation.
        // Otherwise it stays null until the pay event arrives.
        if (pOrder != null && pOrder.getStatus() == 3) {
            this.pageState = TtAdConst.Page.PAGE_PAY_FINISH;
        }
        super.onInit(savedInstanceState);
        subscribeEvent("event_end_pay_success", new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
            @Override
            public void onEvent(String event, BaseEventPublisher.NullEvent message) {
                EndServicePanelPagePresenter.this.pageState = TtAdConst.Page.PAGE_PAY_FINISH;
                EndServicePanelPagePresenter.this.refreshResourcesCard();
            }
        }).autoRelease();
    }
}
