/*
 * Sets up the home panel with a single home card and gives the card this presenter as its
 * modifier. onInit fixes the normal anchor at 300dp and the extended anchor at half, restores the
 * normal position and disables scrolling. A back press first tries to return the panel to its base
 * line. The overridden registerListeners adds an event that also resets the panel, and the base
 * onInit uses this override. onRefresh removes the listeners and onSaveState adds them back and
 * resets the panel. Map status reporting is turned off for this panel.
 */
package com.zenvinia.onecar.lorretro.component.xpanel.presenter;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.lorretro.component.homecard.HomeCardComponent;
import com.zenvinia.onecar.lorretro.component.homecard.view.IHomeCardView;
import com.zenvinia.onecar.lorretro.component.xpanel.feature.AbsFeatureXPanelPresenter;
import com.zenvinia.onecar.lorretro.component.xpanel.feature.IFeatureXPanelCore;
import com.zenvinia.onecar.lorretro.component.xpanel.feature.IFeatureXPanelView;
import com.zenvinia.onecar.lorretro.component.xpanel.model.XPanelCardModel;
import com.zenvinia.onecar.utils.WindowUtil;
import com.zenvinia.sdk.app.BusinessContext;

public class CarHomeXPanelPresenter extends AbsFeatureXPanelPresenter {

    public CarHomeXPanelPresenter(BusinessContext context, int mode, int xpanelId) {
        super(context, mode, xpanelId);
    }

    @Override
    protected final void popToRoot(Bundle savedInstanceState) {
        super.popToRoot(savedInstanceState);
        HomeCardComponent compoent = (HomeCardComponent) view.createComponent("home_card", null);
        if (compoent != null && compoent.getView() != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            XPanelCardModel card = new XPanelCardModel("home_card");
            card.view = compoent.getView().getView();
            view.addCard(card, layoutParams);
            // Called only when the card was created and added, so the modifier never reaches a
            // missing card.
            compoent.getView().applyXpanelModifier(this);
        }
    }

    @Override
    protected final void onResume() {
        super.onResume();
    }

    @Override
    protected final void onRefresh() {
        super.onRefresh();
        // Listeners removed here are added again in onSaveState, which calls registerListeners.
        unregisterListeners();
    }

    @Override
    protected final void onSaveState(Bundle savedInstanceState) {
        super.onSaveState(savedInstanceState);
        registerListeners();
        view.resetToBaseLine();
    }

    @Override
    protected final void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        // 300dp is converted to pixels, so at density 3 the normal anchor is 900 px from its
        // reference edge.
        view.setNormalAnchorPx(WindowUtil.dpToPx(context, 300));
        view.setExtendedAnchor(0.5f);
        view.restoreNormal();
        view.setScrollEnabled(false);
        view.setBackIconStyle(IFeatureXPanelView.BackIconStyle.DOWNWARD);
    }

    @Override
    protected final boolean onBackPressed(IPresenter.BackType backType) {
        // The back press is consumed when resetToBaseLine reports true; otherwise the default back
        // handling applies.
        if (view.resetToBaseLine()) {
            return true;
        }
        return super.onBackPressed(backType);
    }

    @Override
    protected final void reportMapStatus(IFeatureXPanelCore.Status status) {
    }

    @Override
    protected final void registerListeners() {
        super.registerListeners();
        subscribeEvent("event_xpanel_to_first", xpanelToFirstListener);
    }

    @Override
    protected final void unregisterListeners() {
        super.unregisterListeners();
        unsubscribeEvent("event_xpanel_to_first", xpanelToFirstListener);
    }

    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> xpanelToFirstListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            // The panel is reset whatever the payload, with no xpanelId check as in the base reset
            // listener.
            view.resetToBaseLine();
        }
    };
}
