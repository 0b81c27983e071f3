/*
 * Runs the cancelled-order page: it builds a CanceledPresenter from the fragment arguments and
 * reads whether the page was opened from history. After the base components are set up, it hands
 * the page's back icon to the feature panel view. When the current order's recall button is marked
 * for display, it styles and shows the recall button and subscribes to panel scrolling so that the
 * button's opacity follows the scroll offset. A tap on the button logs an event and asks the
 * presenter to go back and prefill the form with the order's addresses.
 */
package com.zenvinia.onecar.lorretro.template.canceled;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenvinia.onecar.base.IGroupView;
import com.zenvinia.onecar.base.PresenterGroup;
import com.zenvinia.onecar.business.car.CarOrderHelper;
import com.zenvinia.onecar.lorretro.component.xpanel.FeatureXPanelComponent;
import com.zenvinia.onecar.lorretro.component.xpanel.feature.IFeatureXPanelCore;
import com.zenvinia.onecar.lorretro.component.xpanel.feature.IFeatureXPanelView;
import com.zenvinia.onecar.lorretro.template.base.FeatureTemplateFragment;
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper;
import com.zenvinia.rider.R;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.kf.universal.pay.onecar.util.DisplayUtil;

import org.jetbrains.annotations.Nullable;

public class CanceledFragment extends FeatureTemplateFragment implements
        IFeatureXPanelView.FeatureXPanelScrollListener {
    /**
     * Scroll distance, in pixels, at which the recall button reaches full opacity; it stays 0
     * until the recall button has been set up and the scroll listener added.
     */
    private float maxScrollOffset = 0.0F;
    private CanceledPresenter presenter;
    private TextView recallButton;
    /**
     * True when the arguments carry "param_from_history"; then the recall button is never shown
     * and scroll events change nothing.
     */
    private boolean fromHistory;

    @Override
    public final int getPageId() {
        // Same code 1020 that CanceledPresenter uses to look up its banner resource slot.
        return 1020;
    }

    @Override
    @Nullable
    protected final PresenterGroup<? extends IGroupView> createPresenterGroup() {
        // The presenter is created even when the arguments are null, but the history flag then
        // keeps its default of false.
        Bundle bundle = getArguments();
        this.presenter = new CanceledPresenter(getContext(), bundle);
        if (bundle != null) {
            fromHistory = bundle.getBoolean("param_from_history", false);
        }

        return this.presenter;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.f_canceled_lorretro;
    }

    @Override
    protected final void initComponents() {
        // bindTitleBack runs only after super.initComponents(), because it looks up the
        // "xpanel_feature" component, and the recall button setup depends on that lookup.
        this.createComponents(new String[]{"map_line", "reset_map"});
        super.initComponents();
        this.bindTitleBack();
    }

    /**
     * If either the "xpanel_feature" component or its view is missing, the back icon is not handed
     * over and the recall button is never set up.
     */
    private void bindTitleBack() {
        FeatureXPanelComponent featureXPanelComponent =
                (FeatureXPanelComponent) this.getComponent("xpanel_feature");
        if (featureXPanelComponent != null) {
            View backView = this.getRootView().findViewById(R.id.icon_page_back);
            IFeatureXPanelView featureView = (IFeatureXPanelView) featureXPanelComponent.getView();
            if (featureView != null) {
                featureView.setTitleBack(backView);
                this.onFeatureViewBound(featureView);
            }

        }
    }

    /**
     * The button is shown only when an order, its recallButton data and the layout's btn_recall
     * view all exist, the data's display flag is set, and the page did not come from history;
     * otherwise no scroll listener is added.
     */
    private void onFeatureViewBound(IFeatureXPanelView view) {
        this.recallButton = this.getRootView().findViewById(R.id.btn_recall);

        CarOrder order = CarOrderHelper.getCurrentOrder();
        if (order != null && order.recallButton != null && this.recallButton != null) {
            if (order.recallButton.display && !fromHistory) {
                // An empty title keeps whatever text the layout gives the button.
                if (!TextUtils.isEmpty(order.recallButton.title)) {
                    this.recallButton.setText(order.recallButton.title);
                }

                // A missing or malformed color string makes Color.parseColor throw; the stack
                // trace is printed and the button keeps its current text color, while setup
                // continues.
                try {
                    this.recallButton.setTextColor(Color.parseColor(order.recallButton.color));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                LorreTroOmegaHelper.trackOrderEvent("kf_cancel_recall_bt_sw");
                // Set before the scroll listener is added, so the fade in onExtendedScroll always
                // divides by this pixel value for 250 dp rather than by 0.
                this.maxScrollOffset = (float) DisplayUtil.dp2px(this.requireContext(), 250.0F);
                this.recallButton.setVisibility(View.VISIBLE);
                this.recallButton.setOnClickListener((v) -> {
                    CanceledFragment.this.readComponentTag(v);
                });
                view.addScrollListener(this);
            }

        }
    }

    /**
     * Click handler for the recall button: logs the click event, then delegates to the presenter,
     * which does nothing if the order lacks either address.
     */
    private void readComponentTag(View v) {
        LorreTroOmegaHelper.trackOrderEvent("kf_cancel_recall_bt_ck");
        if (this.presenter != null) {
            this.presenter.prefillFormFromOrder();
        }

    }

    // Fades the recall button in proportion to the panel's scroll offset.
    @Override
    public final void onExtendedScroll(int scrollOffset) {
        if (!fromHistory) {
            if (this.recallButton != null) {
                // Worked example: if the 250 dp value is 750 px, an offset of 900 gives alpha 1,
                // and an offset of 375 gives 375 / 750 = 0.5.
                if ((float) scrollOffset > this.maxScrollOffset) {
                    this.recallButton.setAlpha(1.0F);
                } else {
                    float alpha = (float) scrollOffset / this.maxScrollOffset;
                    this.recallButton.setAlpha(alpha);
                    // An offset of exactly 0 gives alpha 0 and hides the button with GONE; any
                    // positive offset makes it visible again.
                    if (alpha > 0.0F) {
                        this.recallButton.setVisibility(View.VISIBLE);
                    } else {
                        this.recallButton.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Only onExtendedScroll matters on this page; the other listener callbacks do nothing.
     */
    @Override
    public final void onScrolled(int offset, int total) {
    }

    @Override
    public final void onAnimationEnd() {
    }

    @Override
    public final void onStatusChanged(@NonNull IFeatureXPanelCore.Status beforeStatus,
            @NonNull IFeatureXPanelCore.Status afterStatus, boolean animate) {
    }
}
