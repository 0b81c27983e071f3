package com.didi.sdk.psgroutechooser.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.didi.common.map.MapVendor;
import com.didi.sdk.psgroutechooser.ChooseRouteParams;
import com.didi.sdk.psgroutechooser.RouteChooserEntry;
import com.didi.sdk.psgroutechooser.bean.ChooseRouteInfo;
import com.didi.sdk.psgroutechooser.bean.OrderStageInfo;
import com.didi.sdk.psgroutechooser.bean.route.MRoute;
import com.didi.sdk.psgroutechooser.bean.route.PsgMultiRouteResponse;
import com.didi.sdk.psgroutechooser.callbacks.ChooseRouteInfoCallback;
import com.didi.sdk.psgroutechooser.callbacks.SearchMultiRouteCallback;
import com.didi.sdk.psgroutechooser.callbacks.SelectRouteCallback;
import com.didi.sdk.psgroutechooser.databinding.ActivityRouteChooserBinding;
import com.didi.sdk.psgroutechooser.model.RouteChooserModel;
import com.didi.sdk.psgroutechooser.presenter.IPresenter;
import com.didi.sdk.psgroutechooser.ui.state.IStage;
import com.didi.sdk.psgroutechooser.widget.ITabItem;

/**
 * The route chooser page: shows the routes of the order on the map and in tabs, and tells the
 * caller the route the passenger chose. It is its own presenter; the model answers on its worker
 * thread, so the page is updated on the main thread.
 */
public class RouteChooserActivity extends FragmentActivity implements IPresenter {

    /** The stage of the page being shown; the tab views read it. */
    public static IStage mCurrentState = new WaitForPickStage();

    private ActivityRouteChooserBinding binding;
    private RouteChooserMainPage2 page;
    private final RouteChooserModel model = new RouteChooserModel();
    private ChooseRouteParams params;
    private ChooseRouteInfoCallback callback;
    private boolean onTrip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RouteChooserEntry.isOpenRouteChooserActivity = true;
        params = (ChooseRouteParams) getIntent().getSerializableExtra("key_name_choose_route_params");
        callback = (ChooseRouteInfoCallback) getIntent().getSerializableExtra("key_name_choose_route_callback");
        OrderStageInfo stageInfo = (OrderStageInfo) getIntent().getSerializableExtra("key_name_choose_route_order_stage_info");
        onTrip = stageInfo != null && stageInfo.stage == OrderStageInfo.Stage.ON_TRIP;
        mCurrentState = onTrip ? new OnTripStage() : new WaitForPickStage();

        binding = ActivityRouteChooserBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.mapView.init(MapVendor.DIDI);
        binding.mapView.onCreate(savedInstanceState);
        model.init(this);
        page = new RouteChooserMainPage2(this, binding.mapView.getMap(), binding.mainPage2.getRoot(), this,
                mCurrentState, params);
        loadRoutes(false);
    }

    private void loadRoutes(boolean needRefresh) {
        if (params == null) {
            page.showFailedTipView();
            return;
        }
        model.getPsgMultiRoute(!needRefresh, onTrip, params, needRefresh, true, new SearchMultiRouteCallback() {
            @Override
            public void onSearchStart() {
                runOnUiThread(() -> {
                    page.hideFailedTipView();
                    page.showLoadingView();
                });
            }

            @Override
            public void onSearchSuccess(PsgMultiRouteResponse response) {
                runOnUiThread(() -> {
                    page.hideLoadingView();
                    page.updateRoutesInfoView(response);
                });
            }

            @Override
            public void onSearchFail(int errorCode, long requestSearchId, String errorMsg) {
                runOnUiThread(() -> {
                    page.hideLoadingView();
                    page.showFailedTipView();
                });
            }
        });
    }

    @Override
    public void handleRefreshBtnClick(int source) {
        loadRoutes(true);
    }

    @Override
    public void handleBackBtnClick() {
        finish();
    }

    @Override
    public void handleResetBtnClick() {
        page.clearPage();
        loadRoutes(false);
    }

    @Override
    public void handleSelectRouteBtnClick() {
        ITabItem item = page.getCurrentHighLightItem();
        final MRoute route = item == null ? null : item.getRoute();
        if (route == null || params == null) {
            return;
        }
        model.selectRoute(params, onTrip, "select", route, 0L, "", new SelectRouteCallback() {
            @Override
            public void onStart() {
                runOnUiThread(() -> page.setPageEnable(false));
            }

            @Override
            public void onSelectSuccess(MRoute mRoute, String message, int isMustArrived) {
                runOnUiThread(() -> {
                    page.setPageEnable(true);
                    if (callback != null) {
                        ChooseRouteInfo info = new ChooseRouteInfo(mRoute.routeId);
                        info.routeLabel = mRoute.routeLabel;
                        callback.onRouteChosen(info);
                    }
                    finish();
                });
            }

            @Override
            public void onSelectFail(int businessId, String errorMsg, Long selectId) {
                runOnUiThread(() -> page.setPageEnable(true));
            }
        });
    }

    /** Id of the route the user picked last; the select button then chooses it. */
    private String highLightedRouteId;

    @Override
    public void highLightRoute(String routeId) {
        highLightedRouteId = routeId;
        page.setEnableSelectRouteBtn(routeId != null);
    }

    @Override
    public void modifyBestView() {
        ITabItem item = page.getCurrentHighLightItem();
        if (item != null) {
            page.updateCurrentSelectedTabItem(String.valueOf(item.getRoute().routeId));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.mapView.onResume();
    }

    @Override
    protected void onDestroy() {
        model.cancel();
        binding.mapView.onDestroy();
        RouteChooserEntry.isOpenRouteChooserActivity = false;
        super.onDestroy();
    }

    /** Before the pickup: the car is on its way, the start and end are marked. */
    static class WaitForPickStage implements IStage {
        @Override
        public String getTitleName(Context context) {
            return "选择接驾路线";
        }

        @Override
        public boolean isOnTrip() {
            return false;
        }

        @Override
        public boolean isShowCarInfo() {
            return true;
        }

        @Override
        public boolean isShowRefreshBtn() {
            return true;
        }

        @Override
        public boolean isNeedStartPointMarker() {
            return true;
        }

        @Override
        public boolean isNeedStartNameMarker() {
            return true;
        }

        @Override
        public boolean isNeedEndPointMarker() {
            return true;
        }

        @Override
        public boolean isNeedEndNameMarker() {
            return true;
        }

        @Override
        public boolean isSelfModifyBestView() {
            return false;
        }
    }

    /** On the trip: the passenger is in the car; only the destination is marked. */
    static class OnTripStage implements IStage {
        @Override
        public String getTitleName(Context context) {
            return "选择行程路线";
        }

        @Override
        public boolean isOnTrip() {
            return true;
        }

        @Override
        public boolean isShowCarInfo() {
            return false;
        }

        @Override
        public boolean isShowRefreshBtn() {
            return true;
        }

        @Override
        public boolean isNeedStartPointMarker() {
            return false;
        }

        @Override
        public boolean isNeedStartNameMarker() {
            return false;
        }

        @Override
        public boolean isNeedEndPointMarker() {
            return true;
        }

        @Override
        public boolean isNeedEndNameMarker() {
            return true;
        }

        @Override
        public boolean isSelfModifyBestView() {
            return true;
        }
    }
}
