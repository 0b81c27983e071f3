/*
 * Groups the model, presenter and view roles of the walk navigation screen. The model asks a route
 * planner for a route and reports back through the planner's callback. The presenter role adds
 * nothing beyond click handling. The view hosts the map, shows loading, failure and the guide
 * card, receives navigation data, and is driven by the page lifecycle.
 */
package com.didi.nav.walk.nav;

import android.view.ViewGroup;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.outer.map.MapView;
import com.didi.nav.walk.api.OrderStatusParams;
import com.didi.nav.walk.navigation.IWalkNavClickListener;
import com.didi.nav.walk.navigation.IWalkNavigationContract;
import com.didi.nav.walk.navigation.IWalkRoutePlanner;
import com.didi.nav.walk.widget.FullWalkNavNormalCardView;
import com.fenrano.hawaii.pedestrian.navi.event.BaseEvent;

import java.util.List;

public interface IWalkNavContract {

    interface IWalkNavModel {
        /**
         * Results arrive through onGetWalkNavRoute rather than a return value, so the caller must
         * keep the callback alive until it fires.
         */
        void getWalkNavRoute(NaviPoi startPoi, NaviPoi endPoi, List<NaviPoi> passPoints,
                             IWalkRoutePlanner.OnGetWalkNavRoute onGetWalkNavRoute);
    }

    interface IWalkNavPresenter extends IWalkNavClickListener {
    }

    interface IWalkNavView {

        ViewGroup getView();

        void addMapView(MapView mapView, boolean scaleBtnVisible,
                        boolean mapLifecycleExternal);

        void showLoading();

        void showLoadFail();

        void hideNormalRetryLoadFailView();

        /**
         * 显示正常的引导卡
         */
        void showNormalCard();

        /**
         * Returns the concrete WalkNavPresenter type rather than the presenter interface.
         */
        WalkNavPresenter getPresenter();

        String getInduceContent();

        void updateRoadTip(BaseEvent info, FullWalkNavNormalCardView.ArriveEventParams arriveEventParams);

        void updateEtaEdaInfo(BaseEvent info);

        /**
         * status is a GPS state code that WalkNavView passes unchanged to its inner navigation
         * view.
         */
        void updateNavGpsView(int status);

        void onStatusChanged(int oldStatus, int newStatus);

        void onViewModelChanged(int viewModel);

        /**
         * WalkNavView builds a new inner view on each call and destroys the previous one first.
         */
        IWalkNavigationContract.INavigationView getFullWalkNavView();

        MapView getMapView();

        void onResume();

        void onPause();

        void onStart();

        void onStop();

        void onDestroy();

        /**
         * 检查语音的状态
         */
        void checkMediaVoice();

        void setScaleBtnBg(float curScale);

        void setArBtnVisibility(int visibility);

        void updateDriverStatus(OrderStatusParams info);

        int getEta();

        int getEda();

    }

}
