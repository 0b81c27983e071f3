/*
 * A FrameLayout that fills the walk navigation view role: it keeps the map, builds a
 * FullWalkNavigationView on demand and passes display calls on to it. Click events from that inner
 * view are relayed to the WalkNavPresenter created in the constructor. Lifecycle calls drive the
 * compass and, unless the map is owned elsewhere, the map itself; start and stop also report the
 * page state to the presenter. addMapView must come before getFullWalkNavView, otherwise no inner
 * view is built and the forwarding methods do nothing.
 */
package com.didi.nav.walk.nav;

import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.didi.map.outer.map.MapView;
import com.didi.nav.walk.api.OrderStatusParams;
import com.didi.nav.walk.navigation.IWalkNavClickListener;
import com.didi.nav.walk.navigation.IWalkNavigationContract;
import com.didi.nav.walk.utils.WalkLog;
import com.didi.nav.walk.widget.FullWalkNavNormalCardView;
import com.didi.nav.walk.widget.FullWalkNavigationView;
import com.fenrano.hawaii.pedestrian.navi.event.BaseEvent;
import com.fenrano.hawaii.pedestrian.util.CompassUtil;

public class WalkNavView extends FrameLayout implements IWalkNavContract.IWalkNavView {

    /**
     * Set only by addMapView; getFullWalkNavView needs both this view and its map to be non-null.
     */
    public MapView mapView;

    /** 如果MapView是外部传入的，那么需要标记，在销毁时不销毁 */
    public boolean mapLifecycleExternal;

    /** 事件绑定 */
    public final WalkNavPresenter presenter;

    /**
     * Null until getFullWalkNavView succeeds; every forwarding method checks it, so calls made
     * before then are dropped and getters return defaults.
     */
    public FullWalkNavigationView navigationView;

    public WalkNavView(@NonNull Context context) {
        super(context);
        // Passing this lets the presenter call back into the view; the presenter exists before any
        // map is added.
        presenter = new WalkNavPresenter(context, this);
    }

    @Override
    public ViewGroup getView() {
        return this;
    }

    @Override
    public void addMapView(MapView mapView, boolean scaleBtnVisible, boolean mapLifecycleExternal) {
        // scaleBtnVisible is not stored; only the map and the ownership flag are kept.
        this.mapView = mapView;
        this.mapLifecycleExternal = mapLifecycleExternal;
    }

    @Override
    public void showLoading() {
        if (navigationView != null) {
            navigationView.showLoading();
        }
    }

    @Override
    public void showLoadFail() {
        if (navigationView != null) {
            navigationView.showLoadFail();
        }
    }

    @Override
    public void showNormalCard() {
        if (navigationView != null) {
            navigationView.showNormalCard();
        }
    }

    @Override
    public WalkNavPresenter getPresenter() {
        return presenter;
    }

    @Override
    public String getInduceContent() {
        if (navigationView != null) {
            return navigationView.getInduceContent();
        }
        // Empty string when no inner view has been built yet.
        return "";
    }

    @Override
    public void updateRoadTip(BaseEvent info, FullWalkNavNormalCardView.ArriveEventParams arriveEventParams) {
        if (navigationView != null) {
            navigationView.updateRoadTip(info, arriveEventParams);
        }
    }

    @Override
    public void updateEtaEdaInfo(BaseEvent info) {
        if (navigationView != null) {
            navigationView.updateEtaEdaInfo(info);
        }
    }

    @Override
    public void updateNavGpsView(int gpsStatus) {
        if (navigationView != null) {
            navigationView.updateNavGpsView(gpsStatus);
        }
    }

    @Override
    public void onStatusChanged(int oldStatus, int newStatus) {
        if (navigationView != null) {
            navigationView.onStatusChanged(oldStatus, newStatus);
        }
    }

    @Override
    public void onViewModelChanged(int viewModel) {
        if (navigationView != null) {
            navigationView.onViewModelChanged(viewModel);
        }
    }

    @Override
    public IWalkNavigationContract.INavigationView getFullWalkNavView() {
        // Destroying the old inner view first means each call hands out a fresh instance; a
        // reference to the previous one must not be used afterwards.
        if (navigationView != null) {
            // 要保证每次进来都能重新获取View
            navigationView.onDestroy();
            navigationView = null;
        }

        // By this point any previous inner view is already destroyed, so a missing map leaves the
        // field null and all forwarding calls become no-ops.
        if (mapView == null || mapView.getMap() == null) {
            WalkLog.i("WalkNavView", "getFullWalkNavView: mMapView or map is null");
            return null;
        }

        // The inner view is built from the map's UI settings, so it works with the controls of
        // this specific map.
        navigationView = new FullWalkNavigationView(getContext(), mapView.getMap().getUiSettings());
        // Each click is relayed one-to-one to the presenter, keeping click handling out of the
        // inner view.
        navigationView.setWalkNavClickListener(new IWalkNavClickListener() {
            @Override
            public void onZoomButtonClick() {
                presenter.onZoomButtonClick();
            }

            @Override
            public void onSettingButtonClick() {
                presenter.onSettingButtonClick();
            }

            @Override
            public void onExitConfirmButtonClick() {
                presenter.onExitConfirmButtonClick();
            }

            @Override
            public void onEdaEtaRecoveryViewClick() {
                presenter.onEdaEtaRecoveryViewClick();
            }

            @Override
            public void onArButtonClick() {
                presenter.onArButtonClick();
            }

            @Override
            public void onScaleReductionButtonClick() {
                presenter.onScaleReductionButtonClick();
            }

            @Override
            public void onScaleUpButtonClick() {
                presenter.onScaleUpButtonClick();
            }

            /**
             * 重试
             */
            @Override
            public void onRetryClick() {
                presenter.onRetryClick();
            }

            @Override
            public void playManualVoice() {
                presenter.playManualVoice();
            }
        });
        return navigationView;
    }

    @Override
    public MapView getMapView() {
        return mapView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (navigationView != null) {
            // The inner view decides whether the key is consumed; the FrameLayout default runs
            // only when no inner view exists.
            return navigationView.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        if (getContext() != null) {
            // The compass resumes and pauses with the page even when the map lifecycle is
            // external.
            CompassUtil.getInstance(getContext()).resume();
        }
        // A map passed in as externally owned is resumed by its owner, so it is skipped here.
        if (!mapLifecycleExternal && mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (getContext() != null) {
            CompassUtil.getInstance(getContext()).pause();
        }
        if (!mapLifecycleExternal && mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onStart() {
        if (!mapLifecycleExternal && mapView != null) {
            mapView.onStart();
        }
        if (presenter != null) {
            // 1 marks the page as started, matching the 1-onStart, 0-onStop contract of
            // updateAppAction.
            presenter.updateAppAction(1);
        }
    }

    @Override
    public void onStop() {
        if (!mapLifecycleExternal && mapView != null) {
            mapView.onStop();
        }
        if (presenter != null) {
            // 0 marks the page as stopped.
            presenter.updateAppAction(0);
        }
    }

    @Override
    public void onDestroy() {
        // Only a map this view owns is destroyed; an external map is left to its owner.
        if (!mapLifecycleExternal && mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void checkMediaVoice() {
        if (navigationView != null) {
            navigationView.checkMediaVoice();
        }
    }

    @Override
    public void setScaleBtnBg(float curScale) {
        if (navigationView != null) {
            navigationView.setScaleBtnBg(curScale);
        }
    }

    @Override
    public void setArBtnVisibility(int visibility) {
        if (navigationView != null) {
            navigationView.setArBtnVisibility(visibility);
        }
    }

    @Override
    public void hideNormalRetryLoadFailView() {
        if (navigationView != null) {
            navigationView.hideNormalRetryLoadFailView();
        }
    }

    @Override
    public void updateDriverStatus(OrderStatusParams info) {
        if (navigationView != null) {
            navigationView.updateDriverStatus(info);
        }
    }

    @Override
    public int getEta() {
        if (navigationView != null) {
            return navigationView.getEta();
        }
        // Both ETA and EDA read as 0 until an inner view exists.
        return 0;
    }

    @Override
    public int getEda() {
        if (navigationView != null) {
            return navigationView.getEda();
        }
        return 0;
    }
}
