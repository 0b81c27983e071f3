/*
 * Fills the panel of the canceled-order page during popToRoot. It first attaches the message
 * banner as an overlay and passes this presenter to the banner presenter as its modifier. It then
 * adds up to three cards in a fixed order. A user-driven change to a different status records a
 * tracking event, after the base class has published and reported the change.
 */
package com.zenvinia.onecar.lorretro.component.xpanel.presenter;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenvinia.onecar.base.IComponent;
import com.zenvinia.onecar.lorretro.component.messagebanner.MessageBannerComponent;
import com.zenvinia.onecar.lorretro.component.messagebanner.presenter.AbsMessageBannerPresenter;
import com.zenvinia.onecar.lorretro.component.messagebanner.view.IMessageBannerView;
import com.zenvinia.onecar.lorretro.component.xpanel.feature.AbsFeatureXPanelPresenter;
import com.zenvinia.onecar.lorretro.component.xpanel.feature.IFeatureXPanelCore;
import com.zenvinia.onecar.lorretro.component.xpanel.model.XPanelCardModel;
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper;
import com.zenvinia.sdk.app.BusinessContext;

import org.jetbrains.annotations.NotNull;

/**
 * 取消界面的一级面板 - 一级面板管理
 */
public class CarCanceledXPanelPresenter extends AbsFeatureXPanelPresenter {

    public CarCanceledXPanelPresenter(BusinessContext context, int mode, int xpanelId) {
        super(context, mode, xpanelId);
    }


    @Override
    protected final void popToRoot(Bundle savedInstanceState) {
        super.popToRoot(savedInstanceState);
        // This calls this class's own private initScopes, not the base one; it runs inside the
        // base onInit before the base wires the title-bar back listener.
        initScopes();
        // The cards stack in call order: canceled, driver, safety. A component or view that fails
        // to be created is skipped without error.
        addCard("canceled_card");
        addCard("driver_card");
        addCard("safety_convoy");
    }

    private void initScopes() {
        // A null component skips the banner entirely; a present component with a missing view or
        // presenter skips only that step.
        MessageBannerComponent component = (MessageBannerComponent) view.createComponent("message_banner", null);

        if (component == null) {
            return;
        }

        if (component.getView() != null) {
            view.addOverlayFrameView(((IMessageBannerView) component.getView()).getView(), null);
        }
        if (component.getPresenter() != null) {
            ((AbsMessageBannerPresenter) component.getPresenter()).setXpanelModifier(this);
        }
    }

    private void addCard(String compId) {
        IComponent comp = view.createComponent(compId, null);
        if (comp != null && comp.getView() != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            XPanelCardModel card = new XPanelCardModel(compId);
            card.view = comp.getView().getView();
            view.addCard(card, layoutParams);
        }
    }

    @Override
    public final void onStatusChanged(@NotNull IFeatureXPanelCore.Status oldStatus, @NotNull IFeatureXPanelCore.Status newStatus, boolean fromUser) {
        super.onStatusChanged(oldStatus, newStatus, fromUser);
        // Unchanged statuses and programmatic changes are not tracked, but the base class has
        // already published and reported them.
        if (oldStatus == newStatus) {
            return;
        }
        if (!fromUser) {
            return;
        }
        LorreTroOmegaHelper.trackOrderEvent("kf_cancel_page_ck");
    }
}
