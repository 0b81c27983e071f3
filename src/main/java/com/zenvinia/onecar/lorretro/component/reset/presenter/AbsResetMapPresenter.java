/*
 * Base presenter for the map reset button. It keeps one ResetMapModel, and subclasses fill it in
 * refreshMap. notifyModelChanged publishes the model on "event_map_reset_optimal_status". The
 * presenter's own listener then passes it to view.updateBestView, unless isSilent returns true.
 * The ready and mapVisible flags decide which padding goes into the model before each refresh.
 * Listeners are registered in onInit and onSaveState and removed in onRefresh and onPreDestroy.
 */
package com.zenvinia.onecar.lorretro.component.reset.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.didi.sdk.util.SystemUtil;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.component.mapflow.impl.UseMapFlowHelper;
import com.zenvinia.onecar.lorretro.component.reset.model.MapOptimalStatusOptions;
import com.zenvinia.onecar.lorretro.component.reset.model.ResetMapModel;
import com.zenvinia.onecar.lorretro.component.reset.view.IResetMapView;
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper;
import com.zenvinia.onecar.lorretro.utils.LorreTroPermissionUtil;
import com.zenvinia.onecar.utils.WindowUtil;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.util.AppUtils;

public abstract class AbsResetMapPresenter extends IPresenter<IResetMapView> implements UseMapFlowHelper.UseMapFlowInPresenter {
    /**
     * Kept only for the cast to MainActivity in onResetClicked. That cast throws if the presenter
     * was built with another Activity type.
     */
    private Activity activity;
    /**
     * Padding last passed to setPadding. It is reapplied whenever the map turns invisible while
     * ready. applyPadding may write top into this same object.
     */
    private MapOptimalStatusOptions.Padding padding;

    private boolean ready;
    private boolean mapVisible;
    protected ResetMapModel model = new ResetMapModel();

    public AbsResetMapPresenter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public final void setReady(boolean isReady) {
        this.ready = isReady;
        updateOptimalStatus(mapVisible);
    }

    /**
     * While ready and visible, the computed padding stays in place. The stored value waits for a
     * later updateOptimalStatus(false).
     */
    public final void setPadding(MapOptimalStatusOptions.Padding padding) {
        this.padding = padding;
        if (!ready || !mapVisible) {
            applyPadding(padding);
        }
    }

    /**
     * Visibility is recorded even when not ready, so a later setReady(true) uses it.
     */
    public final void updateOptimalStatus(boolean visible) {
        mapVisible = visible;
        if (!ready) {
            return;
        }
        if (!visible) {
            applyPadding(this.padding);
            return;
        }
        // For example, on a 1080x1920 screen where dip2px(200) returns 600, bottom is 1320 and
        // left is 480. top stays 0 and is then filled with the status bar height, leaving a corner
        // area at the top right.
        MapOptimalStatusOptions.Padding padding = new MapOptimalStatusOptions.Padding();
        padding.bottom = SystemUtil.getScreenHeight() - WindowUtil.dip2px(context, 200.0f);
        padding.left = SystemUtil.getScreenWidth() - WindowUtil.dip2px(context, 200.0f);
        applyPadding(padding);
    }

    /**
     * Not truly zero: applyPadding turns top 0 into the status bar height.
     */
    public final void resetPadding() {
        applyPadding(new MapOptimalStatusOptions.Padding());
    }

    /**
     * A null padding is stored as null. Whatever the case, pending is cleared, so refreshMap
     * always receives false here.
     */
    private void applyPadding(MapOptimalStatusOptions.Padding padding) {
        if (padding != null && padding.top == 0) {
            padding.top = AppUtils.getStatusBarHeight(context);
        }
        model.padding = padding;
        model.pending = false;
        refreshMap(model.pending);
    }

    protected abstract void refreshMap(boolean force);

    /**
     * Silent presenters still publish, but this listener then does not update the view.
     */
    BaseEventPublisher.OnEventListener<ResetMapModel> optimalStatusListener = new BaseEventPublisher.OnEventListener<ResetMapModel>() {
        @Override
        public void onEvent(String msg, ResetMapModel bestViewModel) {
            if (isSilent()) {
                return;
            }
            view.updateBestView(bestViewModel);
        }
    };

    /**
     * onRefresh and onSaveState mirror onPreDestroy and onInit. A listener added on one side needs
     * the matching removal on the other.
     */
    @Override
    protected void onRefresh() {
        super.onRefresh();
        unregisterBestViewListener();
        unregisterOptimalStatusListener();
    }

    @Override
    protected void onSaveState(Bundle bundle) {
        super.onSaveState(bundle);
        registerBestViewListener();
        registerOptimalStatusListener();
    }

    /**
     * clicked is set before refreshMap(true), so the published model carries it. Nothing in these
     * classes clears it again.
     */
    public final void onResetClicked() {
        if (model != null) {
            model.clicked = true;
        }
        publishEvent("event_map_resetmap_click");
        refreshMap(true);
        LorreTroPermissionUtil.checkLocPermission(context, (MainActivity) activity);
        LorreTroOmegaHelper.trackOrderEvent("kf_reloc_ck");
    }


    @Override
    protected void onInit(Bundle bundle) {
        super.onInit(bundle);
        registerBestViewListener();
        registerOptimalStatusListener();
    }

    @Override
    protected void onPreDestroy() {
        super.onPreDestroy();
        unregisterBestViewListener();
        unregisterOptimalStatusListener();
    }

    private void registerOptimalStatusListener() {
        subscribeEvent("event_map_reset_optimal_status", optimalStatusListener);
    }

    private void unregisterOptimalStatusListener() {
        unsubscribeEvent("event_map_reset_optimal_status", optimalStatusListener);
    }

    /**
     * Shared by both the location-error and location-change subscriptions. It tells them apart by
     * event name.
     */
    final BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> locationErrorListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.NullEvent event) {
            if ("form_address_location_error".equals(s)) {

            }
            if ("form_address_location_change".equals(s)) {

            }
        }
    };

    /**
     * Reuses model.pending, so a force flag stored by presenters that keep it is repeated on each
     * invoke.
     */
    final BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> bestViewListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.NullEvent event) {
            refreshMap(model.pending);
        }
    };

    /**
     * Subscribes only the error event. Pair it with unregisterLocationErrorListener.
     */
    protected final void initScopes() {
        subscribeEvent("form_address_location_error", locationErrorListener);
    }

    protected final void unregisterLocationErrorListener() {
        unsubscribeEvent("form_address_location_error", locationErrorListener);
    }

    protected final void registerLocationChangeListener() {
        subscribeEvent("form_address_location_change", locationErrorListener);
    }

    protected final void unregisterLocationChangeListener() {
        unsubscribeEvent("form_address_location_change", locationErrorListener);
    }

    private void unregisterBestViewListener() {
        unsubscribeEvent("event_best_view_refresh_invoke", bestViewListener);
    }

    private void registerBestViewListener() {
        subscribeEvent("event_best_view_refresh_invoke", bestViewListener);
    }

    /**
     * Publishes the same model object each time, not a snapshot.
     */
    protected final void notifyModelChanged() {
        publishEvent("event_map_reset_optimal_status", model);
    }

    /**
     * Defaults to false. The confirm and home presenters return true.
     */
    public boolean isSilent() {
        return false;
    }
}
