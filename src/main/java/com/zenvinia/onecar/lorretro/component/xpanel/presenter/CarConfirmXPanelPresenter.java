/*
 * Fills the panel of the confirm page, choosing between two setups by ConfirmEstimateType.value.
 * When the value is 1, popToRoot places a button in the fl_bottom frame next to the panel. It adds
 * the estimate form as a card, or as an overlay, with a bottom margin equal to the button's bottom
 * edge. For any other value it adds an inflated card without a margin. popToRoot runs inside the
 * base onInit, before this class sets anchors, calls restoreNormal and disables scrolling.
 */
package com.zenvinia.onecar.lorretro.component.xpanel.presenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.lorretro.component.estimateform.EstimateFormComponent;
import com.zenvinia.onecar.lorretro.component.estimateform.view.EstimateFormButton;
import com.zenvinia.onecar.lorretro.component.estimateform.view.EstimateFormView;
import com.zenvinia.onecar.lorretro.component.xpanel.feature.AbsFeatureXPanelPresenter;
import com.zenvinia.onecar.lorretro.component.xpanel.feature.IFeatureXPanelCore;
import com.zenvinia.onecar.lorretro.component.xpanel.model.XPanelCardModel;
import com.zenvinia.onecar.lorretro.template.confirm.ConfirmEstimateType;
import com.zenvinia.rider.R;
import com.zenvinia.travel.psnger.store.CarConfigStore;

public class CarConfirmXPanelPresenter extends AbsFeatureXPanelPresenter {

    private final ComponentParams componentParams;
    /**
     * Holds the last positive bottom margin passed to createEstimateParams, and stays 0 until one
     * arrives.
     */
    private int lastBottomMargin;

    public CarConfirmXPanelPresenter(ComponentParams componentParams, int mode, int xpanelId) {
        super(componentParams.businessContext, mode, xpanelId);
        this.componentParams = componentParams;
    }

    @Override
    protected final void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);

        // Value 1 starts expanded with a normal anchor of 0.4 and an extended anchor of 0.7,
        // followed by a collapse and then an expand. Any other value uses 0.7 for both anchors.
        if (ConfirmEstimateType.value == 1) {
            view.setStatus(IFeatureXPanelCore.Status.EXPANDED, false);
            view.setNormalAnchor(0.4f);
            view.setExtendedAnchor(0.7f);
            view.addOverlayFrameView(new View(context), new FrameLayout.LayoutParams(0, 1));
            view.collapse();
            view.expand();
        } else {
            view.setNormalAnchor(0.7f);
            view.setExtendedAnchor(0.7f);
        }

        initScopes();
    }

    private void initScopes() {
        view.restoreNormal();
        view.setScrollEnabled(false);
        String cardId = CarConfigStore.getInstance().getBubbleSkinUrl();
        // The value from CarConfigStore is passed as the card id whose title is disabled.
        view.setTitleEnabled(cardId, false);
    }

    @Override
    protected final void popToRoot(Bundle bundle) {
        super.popToRoot(bundle);
        if (ConfirmEstimateType.value == 1) {
            EstimateFormButton v = new EstimateFormButton(componentParams.getFragment());
            // This requires the panel view's parent to be a ViewGroup that contains fl_bottom;
            // otherwise the cast or the addView call fails.
            ViewGroup parent = (ViewGroup) view.getView().getParent();
            FrameLayout fl = parent.findViewById(R.id.fl_bottom);
            fl.addView(v);

            EstimateFormComponent comp = (EstimateFormComponent) view.createComponent("estimate_form", (Bundle) null);
            View estimateView = null;
            // estimateView stays null when the component or its state view is missing, and that
            // null is passed on to the layout callback.
            if (comp != null && comp.getStateView() != null) {
                estimateView = ((EstimateFormView) comp.getStateView()).getView();
            }
            View finalEstimateView = estimateView;
            // Each layout pass of the button calls back with the button's bottom edge, which
            // becomes the estimate view's bottom margin.
            v.addOnLayoutChangeListener((v1, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> onEstimateLayoutChanged(finalEstimateView, v1, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.confirm_xpanel_card, null);
            addEstimateCard(v, 0);
        }
    }

    private void onEstimateLayoutChanged(View estimateView, View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // For example, a first pass with bottom 120 adds the card with margin 120. A later pass
        // with 150 takes the overlay branch with margin 150, and a repeat of 120 takes the card
        // branch again.
        if (lastBottomMargin != 0 && lastBottomMargin != bottom) {
            view.addOverlayFrameView(estimateView, createEstimateParams(bottom));
        } else {
            addEstimateCard(estimateView, bottom);
        }
    }

    private void addEstimateCard(View view, int bottom) {
        XPanelCardModel model = new XPanelCardModel("estimate_card");
        model.view = view;
        this.view.addCard(model, createEstimateParams(bottom));
    }

    private LinearLayout.LayoutParams createEstimateParams(int bottom) {
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A bottom of 0 or less leaves the margin unset and keeps lastBottomMargin unchanged.
        if (bottom > 0) {
            p.bottomMargin = bottom;
            lastBottomMargin = bottom;
        }
        return p;
    }
}
