/*
 * Builds the end-of-service page. After the base components are set up, it reads the current
 * order's status and, for status 5 only, adds a pay bar to the bottom container and registers it
 * with the feature panel. It then hands the back icon to the panel. When the panel leaves the
 * EXPANDED state, it logs whether the panel moved up or down.
 */
package com.zenvinia.onecar.lorretro.template.endservice;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.zenvinia.onecar.base.IGroupView;
import com.zenvinia.onecar.base.PresenterGroup;
import com.zenvinia.onecar.business.car.CarOrderHelper;
import com.zenvinia.onecar.lorretro.component.xpanel.FeatureXPanelComponent;
import com.zenvinia.onecar.lorretro.component.xpanel.feature.IFeatureXPanelCore;
import com.zenvinia.onecar.lorretro.component.xpanel.feature.IFeatureXPanelView;
import com.zenvinia.onecar.lorretro.template.base.FeatureTemplateFragment;
import com.zenvinia.onecar.utils.OmegaUtils;
import com.zenvinia.rider.R;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.kf.universal.pay.onecar.view.onecar.UniversalPayOneCarBottomView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EndServiceFragment extends FeatureTemplateFragment {
    @Override
    public final int getLayoutId() {
        return R.layout.f_endservice_lorretro;
    }

    @Override
    @Nullable
    protected final PresenterGroup<? extends IGroupView> createPresenterGroup() {
        return new EndServicePresenter(this.getContext(), this.getArguments());
    }

    @Override
    public final int getPageId() {
        // Page code 1015 for this template.
        return 1015;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle saveState) {
        super.onSaveInstanceState(saveState);
    }

    @Override
    protected final void initComponents() {
        this.createComponents(new String[]{"map_line", "reset_map"});
        super.initComponents();
        CarOrder order = CarOrderHelper.getCurrentOrder();
        // With no current order, both the pay bar and the back-icon binding are skipped.
        if (order == null) {
            return;
        }
        // Prefers the nested orderState status and falls back to the order's own status only when
        // orderState is null.
        int orderState = order.orderState == null ? order.status : order.orderState.status;
        // Example: an orderState status of 5 adds the pay bar, while any other value skips it and
        // only binds the back icon.
        if (orderState == 5) {
            this.addPayBottomView();
        }

        this.bindTitleBack();
    }

    /**
     * The bar is added as a child of bottom_container, and the panel view is then told to use it
     * as its bottom container; without the "xpanel_feature" component, only the first step
     * happens.
     */
    private void addPayBottomView() {
        UniversalPayOneCarBottomView oneCarBottomView = new UniversalPayOneCarBottomView(this.getContext());
        FrameLayout bottomContainer = this.getRootView().findViewById(R.id.bottom_container);
        bottomContainer.addView(oneCarBottomView);
        FeatureXPanelComponent featureXPanelComponent =
                (FeatureXPanelComponent) this.getComponent("xpanel_feature");
        if (featureXPanelComponent != null) {
            ((IFeatureXPanelView) featureXPanelComponent.getView()).setBottomContainer(oneCarBottomView);
        }
    }

    private void bindTitleBack() {
        FeatureXPanelComponent featureXPanelComponent =
                (FeatureXPanelComponent) this.getComponent("xpanel_feature");
        if (featureXPanelComponent != null) {
            View backView = this.getRootView().findViewById(R.id.icon_page_back);
            ((IFeatureXPanelView) featureXPanelComponent.getView()).setTitleBack(backView);
        }
    }

    /**
     * Only changes that start from EXPANDED are logged: moving to NORMAL logs the up event, moving
     * to BEYOND_TITLE or ABOVE_TITLE logs the down event, and every other change logs nothing.
     */
    @Override
    protected final void onXPanelStatusChanged(@NotNull IFeatureXPanelCore.Status before,
                                               @NotNull IFeatureXPanelCore.Status now) {
        super.onXPanelStatusChanged(before, now);
        if (before == IFeatureXPanelCore.Status.EXPANDED) {
            if (now == IFeatureXPanelCore.Status.NORMAL) {
                OmegaUtils.trackEvent("kf_pay_pg_up_sd");
            } else if (now == IFeatureXPanelCore.Status.BEYOND_TITLE || now == IFeatureXPanelCore.Status.ABOVE_TITLE) {
                OmegaUtils.trackEvent("kf_pay_pg_down_sd");
            }
        }

    }
}
