/*
 * Builds the home page on the feature template. On create it publishes the business context and
 * stores the product name, alias and id in the form store. Its presenter group is a HomePresenter.
 * When components are set up it creates the map-flow component and a passenger-task component,
 * whose state stream adds or removes the task card in the exhibition controller. Whenever the
 * map's bottom padding or the panel status changes, the map padding is recomputed from the panel's
 * current height, which needs both the "xpanel_feature" and "map_flow" components to exist.
 */
package com.zenvinia.onecar.lorretro.template.home;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.common.map.model.Padding;
import com.zenvinia.onecar.base.BusinessRegistry;
import com.zenvinia.onecar.base.GlobalContext;
import com.zenvinia.onecar.base.IGroupView;
import com.zenvinia.onecar.base.PresenterGroup;
import com.zenvinia.onecar.data.home.FormStore;
import com.zenvinia.onecar.lorretro.component.mapflow.MapFlowDelegateComponent;
import com.zenvinia.onecar.lorretro.component.mapflow.base.AbsAbsMapFlowDelegatePresenter;
import com.zenvinia.onecar.lorretro.component.passengertask.PassengerTaskComponent;
import com.zenvinia.onecar.lorretro.component.passengertask.presenter.PassengerTaskPresenter;
import com.zenvinia.onecar.lorretro.component.passengertask.view.PassengerTaskState;
import com.zenvinia.onecar.lorretro.component.passengertask.view.PassengerTaskView;
import com.zenvinia.onecar.lorretro.component.xpanel.FeatureXPanelComponent;
import com.zenvinia.onecar.lorretro.component.xpanel.exhibition.exhibit.IExhibit;
import com.zenvinia.onecar.lorretro.component.xpanel.exhibition.exhibit.PassengerTaskExhibit;
import com.zenvinia.onecar.lorretro.component.xpanel.feature.IFeatureXPanelCore;
import com.zenvinia.onecar.lorretro.component.xpanel.feature.IFeatureXPanelView;
import com.zenvinia.onecar.lorretro.template.base.FeatureTemplateFragment;
import com.zenvinia.travel.psnger.utils.LogUtil;

import io.reactivex.functions.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * LorreTro 首页 Fragment
 */
@Deprecated
public class HomeFragment extends FeatureTemplateFragment {

    /**
     * Set in initComponents and null before it; setMapPadding silently does nothing while it is
     * null, so padding changes before component setup are dropped.
     */
    private MapFlowDelegateComponent mapFlowComponent;

    @Override
    @Nullable
    protected final PresenterGroup<? extends IGroupView> createPresenterGroup() {
        // Hands the presenter this fragment so it can scope view models and reach the fragment
        // manager.
        return new HomePresenter(getContext(), getArguments(), this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The global business context is set before registerBusiness, so the product written to
        // the form store belongs to the business now active.
        GlobalContext.setBusinessContext(getBusinessContext());
        registerBusiness();
    }

    @Override
    public final int getPageId() {
        return 1001;
    }

    @Override
    public final int getLayoutId() {
        return com.zenvinia.rider.R.layout.f_home_lorretro;
    }

    @Override
    protected final void initComponents() {
        super.initComponents();
        // The component must be created before getComponent can return it; the cast assumes
        // "map_flow" yields a MapFlowDelegateComponent.
        createComponents(new String[]{"map_flow"});
        mapFlowComponent = (MapFlowDelegateComponent) getComponent("map_flow");
        onFragmentLeaveHome();
        // Runs after map_flow is fetched, so task-card changes can arrive once the map component
        // is in place.
        bindPassengerTask();
    }

    private void bindPassengerTask() {
        // May return null or a component without a state view; in either case no subscription is
        // made and the task card is never shown.
        PassengerTaskComponent taskComponent = (PassengerTaskComponent) createComponent("passenger_task", null, null, null);
        if (taskComponent != null && taskComponent.getStateView() != null) {
            final PassengerTaskExhibit exhibit = new PassengerTaskExhibit(((PassengerTaskView) taskComponent.getStateView()).getView());
            // The subscription is handed to addDisposable, and each emitted state goes to
            // onPassengerTaskChanged with the same exhibit instance.
            addDisposable(((PassengerTaskPresenter) taskComponent.getStatePresenter()).observeState()
                    .subscribe((Consumer<Object>) state -> {
                        onPassengerTaskChanged(exhibit, state);
                    }));
        }
    }

    private void onPassengerTaskChanged(PassengerTaskExhibit exhibit, Object state) throws Exception {
        // An empty-data state removes the card by its TaskCard tag. Any other state adds the
        // exhibit only when it is absent, so repeated states never add duplicates.
        if (state instanceof PassengerTaskState.NullDataState) {
            getExhibitionController().removeExhibit(IExhibit.Tag.TaskCard);
        } else if (!getExhibitionController().hasExhibit(exhibit)) {
            getExhibitionController().addExhibits(java.util.Collections.singletonList(exhibit));
        }
    }

    @Override
    protected final void setMapBottomPadding(int paddingBottom) {
        super.setMapBottomPadding(paddingBottom);
        // The bottom padding sent to the map is recomputed from the panel's current height rather
        // than from this argument.
        updateMapPadding();
    }

    @Override
    protected final void onXPanelStatusChanged(@NotNull IFeatureXPanelCore.Status oldStatus, @NotNull IFeatureXPanelCore.Status newStatus) {
        super.onXPanelStatusChanged(oldStatus, newStatus);
        updateMapPadding();
    }

    /**
     * Only NORMAL and EXPANDED change the padding; any other status leaves the last padding in
     * place. It returns early when the panel component or its view is missing.
     */
    private void updateMapPadding() {
        FeatureXPanelComponent xPanelComponent = (FeatureXPanelComponent) getComponent("xpanel_feature");
        if (xPanelComponent == null || xPanelComponent.getView() == null) {
            return;
        }
        IFeatureXPanelCore.Status panelStatus = ((IFeatureXPanelView) xPanelComponent.getView()).getCurrentStatus();
        if (panelStatus == IFeatureXPanelCore.Status.NORMAL) {
            setMapPadding(((IFeatureXPanelView) xPanelComponent.getView()).getNormalHeight());
        } else if (panelStatus == IFeatureXPanelCore.Status.EXPANDED) {
            setMapPadding(((IFeatureXPanelView) xPanelComponent.getView()).getExtendedHeight());
        }
    }

    /**
     * Left and right are 0 and the second value is fixed at 80. For example, a normal panel height
     * of 300 gives Padding(0, 80, 0, 300).
     */
    private void setMapPadding(int bottom) {
        if (mapFlowComponent == null) {
            return;
        }
        ((AbsAbsMapFlowDelegatePresenter) mapFlowComponent.getPresenter()).setPadding(new Padding(0, 80, 0, bottom));
    }

    /**
     * When the registry has no alias for the business name, the name itself is used as the
     * third-level type. The registry id is stored with both values in the form store.
     */
    private void registerBusiness() {
        String businessName = getBusinessName();
        String bizBuThreeType = BusinessRegistry.getAlias(businessName);
        if (TextUtils.isEmpty(bizBuThreeType)) {
            bizBuThreeType = businessName;
        }
        int bid = BusinessRegistry.getId(businessName);
        LogUtil.logDebug("lorretro sid:" + businessName + ", subsid:" + getBusinessName() + ", bid:" + bid);
        FormStore.getInstance().setProduct(businessName, bizBuThreeType, bid);
    }
}
