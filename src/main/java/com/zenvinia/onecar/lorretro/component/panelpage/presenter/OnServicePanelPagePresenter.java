/*
 * Exhibition presenter for the in-trip panel, which chooses between the waiting-for-service and
 * in-service states from the current order's sub-status. pageState is set at init, before the base
 * init runs. The "event_onservice_passenger_onservice" event moves it to the on-service page and
 * refreshes the cards.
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

public class OnServicePanelPagePresenter extends BaseExhibitionPresenter {
    private TtAdConst.Page pageState;

    @Override
    @NotNull
    public final String getResourcesName() {
        // The key is built from code 1010, the order type and the state. Sub-status 4006 gives
        // IN_SERVICE, and any other sub-status gives WAIT_SERVICE.
        LorreTroResourceConstant.ResourceState state = LorreTroResourceConstant.ResourceState.WAIT_SERVICE;
        if (isOnService()) {
            state = LorreTroResourceConstant.ResourceState.IN_SERVICE;
        }
        return LorreTroResourceConstant.INSTANCE.getXpanelKey(1010, CarOrderHelper.getOrderType(), state);
    }

    public OnServicePanelPagePresenter(BusinessContext context) {
        super(context);
    }

    @Override
    protected final void onInit(Bundle savedInstanceState) {
        // pageState always gets a value here, and it becomes the wait-car page when the order is
        // not in service.
        if (isOnService()) {
            this.pageState = TtAdConst.Page.PAGE_ON_SERVICE;
        } else {
            this.pageState = TtAdConst.Page.PAGE_WAIT_CAR;
        }
        super.onInit(savedInstanceState);
        subscribeEvent("event_onservice_passenger_onservice", new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
            @Override
            public void onEvent(String event, BaseEventPublisher.NullEvent message) {
                OnServicePanelPagePresenter.this.pageState = TtAdConst.Page.PAGE_ON_SERVICE;
                OnServicePanelPagePresenter.this.refreshResourcesCard();
            }
        }).autoRelease();
    }

    /**
     * Returns false when there is no current order and true only for sub-status 4006. The order is
     * read fresh on each call, from both getResourcesName and onInit.
     */
    private boolean isOnService() {
        CarOrder order = CarOrderHelper.getCurrentOrder();
        if (order == null) {
            return false;
        }
        return order.getSubStatus() == 4006;
    }
}
