/*
 * Fills the panel of the end-of-service page and records user-driven status changes. popToRoot
 * adds the end-page card and hands it the panel's bottom container, then attaches the message
 * banner overlay and its modifier. onInit tracks whether the pay view has loaded through an event,
 * then starts the panel expanded. When the user moves the panel to a different status, the current
 * order's state decides which tracking event, if any, is recorded.
 */
package com.zenvinia.onecar.lorretro.component.xpanel.presenter;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.business.car.CarOrderHelper;
import com.zenvinia.onecar.lorretro.component.endpagecard.EndPageCardComponent;
import com.zenvinia.onecar.lorretro.component.endpagecard.view.IEndPageView;
import com.zenvinia.onecar.lorretro.component.messagebanner.MessageBannerComponent;
import com.zenvinia.onecar.lorretro.component.messagebanner.presenter.AbsMessageBannerPresenter;
import com.zenvinia.onecar.lorretro.component.messagebanner.view.IMessageBannerView;
import com.zenvinia.onecar.lorretro.component.xpanel.feature.AbsFeatureXPanelPresenter;
import com.zenvinia.onecar.lorretro.component.xpanel.feature.IFeatureXPanelCore;
import com.zenvinia.onecar.lorretro.component.xpanel.model.XPanelCardModel;
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.travel.psnger.model.response.CarOrder;

import org.jetbrains.annotations.NotNull;

public class CarEndServiceXPanelPresenter extends AbsFeatureXPanelPresenter {

    /**
     * Stays false until the first pay-view event arrives, and then mirrors the last payload.
     */
    private boolean payViewLoaded;

    public CarEndServiceXPanelPresenter(BusinessContext context, int mode, int xpanelId) {
        super(context, mode, xpanelId);
    }

    @Override
    protected final void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);

        // Subscribed here with autoRelease instead of in registerListeners, so unregisterListeners
        // does not remove it.
        subscribeEvent("event_pay_view_load_success", new BaseEventPublisher.OnEventListener<Boolean>() {
            @Override
            public void onEvent(String key, Boolean aBoolean) {
                // The Boolean is unboxed on assignment, so this event must carry a non-null
                // payload.
                payViewLoaded = aBoolean;
            }
        }).autoRelease();

        // The base class's posted status sync runs after this call, so EXPANDED is the first
        // status it reports.
        view.setStatus(IFeatureXPanelCore.Status.EXPANDED, false);
    }

    @Override
    protected final void popToRoot(Bundle savedInstanceState) {
        super.popToRoot(savedInstanceState);
        EndPageCardComponent compoent = (EndPageCardComponent) view.createComponent("end_page_card", null);
        if (compoent != null && compoent.getView() != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            XPanelCardModel card = new XPanelCardModel("end_page_card");
            card.view = ((IEndPageView)compoent.getView()).getView();
            view.addCard(card, layoutParams);
            ((IEndPageView) compoent.getView()).setBottomContainer(view.getBottomContainer());
        }

        // The banner is handled after the card, so a missing banner component returns only after
        // the card has been added.
        MessageBannerComponent comp = (MessageBannerComponent) view.createComponent("message_banner", null);
        if (comp == null) {
            return;
        }

        if (comp.getView() != null) {
            view.addOverlayFrameView(((IMessageBannerView) comp.getView()).getView(), null);
        }
        if (comp.getPresenter() != null) {
            ((AbsMessageBannerPresenter) comp.getPresenter()).setXpanelModifier(this);
        }
    }

    @Override
    public final void onStatusChanged(@NotNull IFeatureXPanelCore.Status oldStatus, @NotNull IFeatureXPanelCore.Status newStatus, boolean fromUser) {
        super.onStatusChanged(oldStatus, newStatus, fromUser);
        if (oldStatus == newStatus) {
            return;
        }
        if (!fromUser) {
            return;
        }
        CarOrder order = CarOrderHelper.getCurrentOrder();
        if (order == null) {
            return;
        }
        // The nested orderState status is used when it exists; otherwise the order's own status is
        // used. For example, orderState null with status 3 leads to the pay-page event.
        int orderState = order.orderState == null ? order.status : order.orderState.status;
        // State 3 records the pay-page event for any user-driven change. Other states record the
        // arrival event only when the pay view has loaded and the panel moved to NORMAL.
        if (orderState == 3) {
            LorreTroOmegaHelper.trackOrderEvent("kf_pay_page_ck");
        } else if (payViewLoaded && newStatus == IFeatureXPanelCore.Status.NORMAL) {
            LorreTroOmegaHelper.trackOrderEvent("kf_arrive_page_ck");
        }
    }
}
