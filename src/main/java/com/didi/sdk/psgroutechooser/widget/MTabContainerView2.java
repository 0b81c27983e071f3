/*
 * Builds one equal-width MTabItem2 per route in a horizontal row and gives each tab the
 * route-collect parameters it needs. Collecting one tab un-collects the others. updateRoutesData
 * chooses the route to highlight, tears down the previous tabs through clearAllInfo, creates the
 * new items, auto-clicks the highlighted one and logs an exposure event, then grows the bottom
 * padding when a route has a card tip. Clicks pass through MInnerItemWrapperClickListener to the
 * outside listener, and clicks other than auto clicks are also logged. Each item's onStop runs
 * when tabs are cleared and when the view leaves the window.
 */
package com.didi.sdk.psgroutechooser.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import com.didi.sdk.psgroutechooser.ChooseRouteParams;
import com.didi.sdk.psgroutechooser.RouteChooserEntry;
import com.didi.sdk.psgroutechooser.bean.OrderStageInfo;
import com.didi.sdk.psgroutechooser.bean.route.MRoute;
import com.didi.sdk.psgroutechooser.bean.route.PsgMultiRouteResponse;
import com.didi.sdk.psgroutechooser.bean.route.PsgSelectedRouteInfo;
import com.didi.sdk.psgroutechooser.listeners.OnMTabContainerRefreshListener;
import com.didi.sdk.psgroutechooser.listeners.OnMTabItemClickListener;
import com.didi.sdk.psgroutechooser.tabitem.ClickType;
import com.didi.sdk.psgroutechooser.tabitem.OnTabItemClickListener;
import com.didi.sdk.psgroutechooser.ui.RouteChooserActivity;
import com.didi.sdk.psgroutechooser.ui.collect.IRouteCollectContract;
import com.didi.sdk.psgroutechooser.ui.mapelements.MapElementsProcessor;
import com.didi.sdk.psgroutechooser.utils.RCOmegaUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类适用于多路线选路页面
 */
public class MTabContainerView2 extends LinearLayout implements ITabContainerView {
    public List<MRoute> routes;
    /**
     * Tabs in the same order as routes; elements are cast to ITabItem on each read.
     */
    public final ArrayList tabItems = new ArrayList<ITabItem>();
    public long defaultLightRouteId;
    /**
     * Route whose id equals defaultLightRouteId in the latest build. It is not reset when no route
     * matches, so it can still hold a route from an earlier response.
     */
    public MRoute selectedRoute;
    public OnMTabItemClickListener onTabItemClickListener;
    public PsgSelectedRouteInfo selectedRouteInfo;
    /**
     * Latest non-null response. The click log reads its logId, using 0 when it is null.
     */
    public PsgMultiRouteResponse response;

    public ChooseRouteParams chooseRouteParams;

    /**
     * 更新item的listener
     */
    public OnMTabContainerRefreshListener refreshListener;

    public MTabContainerView2(Context context) {
        this(context, null);
    }

    public MTabContainerView2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MTabContainerView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Removes all child views and each tab's route line and toll-gate marker from the map. It then
     * calls onStop on every item before emptying the list. Route name segments are cleared only
     * when not on trip.
     */
    public void clearAllInfo() {
        this.removeAllViews();
        if (!RouteChooserActivity.mCurrentState.isOnTrip()) {
            //清除路名分段
            MapElementsProcessor.getInstance().clearRouteNameSegments();
        }
        if (tabItems != null && tabItems.size() > 0) {
            for (Object item : tabItems) {
                ITabItem tabItem = (ITabItem) item;
                if (tabItem != null && tabItem.getRouteLine() != null) {
                    MapElementsProcessor.getInstance().removeMapElement
                            (tabItem.getRouteLine());
                }
                if (tabItem != null && tabItem.getTollGateMarker() != null) {
                    MapElementsProcessor.getInstance().removeMapElement(tabItem.getTollGateMarker());
                }
            }
        }

        // Items are stopped here because once the list is cleared, onDetachedFromWindow can no
        // longer reach them.
        for (Object item : tabItems) {
            ITabItem tabItem = (ITabItem) item;
            tabItem.onStop();
        }

        tabItems.clear();
    }

    /**
     * 更新选路多路线面接口
     */
    public void updateRoutesData(PsgMultiRouteResponse response, ChooseRouteParams params, IRouteCollectContract.IRouteCollectCallback callback) {
        if (response == null) {
            return;
        }
        this.routes = response.routes;
        this.chooseRouteParams = params;
        this.selectedRouteInfo = response.selectedRouteInfo;
        this.response = response;
        // An empty or missing route list returns after the fields are replaced, which keeps the
        // old tabs and highlight.
        if (routes == null || routes.size() == 0) {
            return;
        }
        if (RouteChooserActivity.mCurrentState.isOnTrip()) {
            // On trip the first route is highlighted; a null first route gives id 0.
            defaultLightRouteId = routes.get(0) == null ? 0 : routes.get(0).routeId;
        } else {
            // Labeled block: a match breaks out and skips the fallback to the first route.
            // Example: route ids 5, 7, 9 with selectedRouteId 9 give 9, while selectedRouteId 4
            // gives 5. Null routes are skipped in both loops.
            found:
            {
                if (selectedRouteInfo != null) {
                    for (int i = 0; i < routes.size(); i++) {
                        if (routes.get(i) != null && routes.get(i).routeId == selectedRouteInfo.selectedRouteId) {
                            defaultLightRouteId = routes.get(i).routeId;
                            break found;
                        }
                    }
                } else {
                    for (int i = 0; i < routes.size(); i++) {
                        if (routes.get(i) != null && routes.get(i).routeLabel.equals("\u63a8\u8350\u8def\u7ebf")) {
                            defaultLightRouteId = routes.get(i).routeId;
                            break found;
                        }
                    }
                }
                defaultLightRouteId = routes.get(0) == null ? 0 : routes.get(0).routeId;
            }
        }

        if (routes != null && routes.size() > 0) {
            // Old tabs are cleared only after the highlight has been chosen from the new routes.
            clearAllInfo();

            setWeightSum(routes.size());
            int itemNums = routes.size();

            OrderStageInfo orderStageInfo = RouteChooserEntry.mCurrentOrderStageInfo;
            // This trip flag comes from the entry's order stage info, not from the activity state
            // used above, and is handed to every item.
            boolean isOnTrip = orderStageInfo != null && OrderStageInfo.Stage.ON_TRIP == orderStageInfo.stage;

            MTabItem2 defaultItem = null;
            for (int i = 0; i < itemNums; i++) {
                MRoute mRoute = routes.get(i);
                IRouteCollectContract.RouteCollectParam collectParam = new IRouteCollectContract.RouteCollectParam();
                //路线类型
                collectParam.routeType = 12;
                // A null route leaves isCollect and routeId at their default values.
                if (mRoute != null) {
                    collectParam.isCollect = mRoute.isCollect;
                    collectParam.routeId = mRoute.routeId;
                }
                // Order positions, ids, POI names and business type are copied from params. If
                // params is null, they stay unset.
                if (chooseRouteParams != null) {
                    collectParam.startLatLng = chooseRouteParams.getOrderGetOnPosition();
                    collectParam.endLatLng = chooseRouteParams.getOrderDestPosition();
                    collectParam.passengerId = chooseRouteParams.getPassengerId();
                    collectParam.token = chooseRouteParams.getToken();
                    collectParam.appVersion = chooseRouteParams.getAppVersion();
                    collectParam.orderId = chooseRouteParams.getOrderId();


                    collectParam.startPoiId = chooseRouteParams.getGetOnPositionPoiId();
                    collectParam.startPoiName = chooseRouteParams.getGetOnPositionName();
                    collectParam.endPoiId = chooseRouteParams.getDestPositionPoiId();
                    collectParam.endPoiName = chooseRouteParams.getDestPositionName();
                    collectParam.bizType = chooseRouteParams.getBizType();
                }
                MTabItem2 item = new MTabItem2(i, getContext(),
                        response, mRoute, this, collectParam, routes.size(), isOnTrip);
                item.setCollectListener(collectListener);

                tabItems.add(item);
                MInnerItemWrapperClickListener mInnerReportClickListener = new MInnerItemWrapperClickListener();
                item.setOnItemWrapperClickListener(mInnerReportClickListener);
                // Width 0 with weight 1, against a weight sum equal to the route count, gives each
                // tab an equal share of the width; the height wraps the content.
                LinearLayout.LayoutParams params1 = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                params1.weight = 1;
                addView(item.getItemUiView(), params1);

                if (refreshListener != null) {
                    refreshListener.onNewTabItemShow(item);
                }

                // Recorded while building, so the last route with a matching id wins. The
                // auto-click waits until after the loop, so every tab exists and has its click
                // wrapper first.
                if (mRoute != null && mRoute.routeId == defaultLightRouteId) {
                    selectedRoute = mRoute;
                    defaultItem = item;
                }
            }
            if (defaultItem != null) {
                defaultItem.autoClick();
            }
            if (refreshListener != null) {
                refreshListener.onUpdateFinished(tabItems);
            }
            // The exposure event is logged once per build.
            RCOmegaUtil.map_mp_rp_waitpage_routeselect_routelabel_sw(chooseRouteParams, this.response);
        }

        // This is the same list as routes, so the check repeats the earlier one.
        List<MRoute> routeList = response.routes;
        if (routeList == null || routeList.size() == 0) {
            return;
        }
        // Adds 3 dp of bottom padding when any route has a non-empty card tip, using the system
        // display density. For example, density 2.0 gives 6 px.
        float bottomPadding = 0;
        for (MRoute route : routeList) {
            if (route != null && route.cardTip != null && !TextUtils.isEmpty(route.cardTip.tip)) {
                bottomPadding = 3 * Resources.getSystem().getDisplayMetrics().density;
                break;
            }
        }

        // Taking the maximum with the current padding means bottom padding only grows across
        // updates and never shrinks.
        bottomPadding = Math.max(getPaddingBottom(), bottomPadding);
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), (int) bottomPadding);
    }

    @Override
    public void updateCurrentSelectedItem(String routeId) {
        if (!RouteChooserActivity.mCurrentState.isOnTrip()) {
            //清除路名分段
            MapElementsProcessor.getInstance().clearRouteNameSegments();
        }
        if (tabItems != null && tabItems.size() > 0) {
            ITabItem selectedItem = null;
            //取消所有选中状态
            for (Object item : tabItems) {
                ITabItem tabItem = (ITabItem) item;
                if (tabItem != null) {
                    if (routeId.equals(String.valueOf(tabItem.getRoute().routeId))) {
                        selectedItem = tabItem;
                    } else {
                        tabItem.setSelected(false);
                    }
                }
            }
            //设置选中的item
            if (selectedItem != null) {
                selectedItem.setSelected(true);
            }
        }
    }

    @Override
    public void showAllTriangleView(boolean isShow) {

    }

    /**
     * Returns the first tab that reports isSelected, or null when there are no tabs or none is
     * selected.
     */
    public ITabItem getCurrentHighLightItem() {
        if (tabItems != null && tabItems.size() > 0) {
            for (Object item : tabItems) {
                ITabItem tabItem = (ITabItem) item;
                if (tabItem != null && tabItem.isSelected()) {
                    return tabItem;
                }
            }
        }
        return null;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (tabItems != null) {
            for (Object item : tabItems) {
                ITabItem tabItem = (ITabItem) item;
                tabItem.onStop();
            }
        }
    }

    /**
     * 是否可点击
     */
    public void setEnable(boolean isEnable) {
        if (tabItems != null && tabItems.size() > 0) {
            for (Object item : tabItems) {
                ITabItem tabItem = (ITabItem) item;
                if (tabItem != null) {
                    tabItem.setEnable(isEnable);
                }
            }
        }
    }

    public void setOnTabItemClickListener(OnMTabItemClickListener listener) {
        this.onTabItemClickListener = listener;
    }

    public void setOnTabContainerRefreshListener(OnMTabContainerRefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * Forwards every tab click to onTabItemClickListener if one is set. Clicks other than auto
     * clicks are also logged, along with the response logId, or 0 when there is no response.
     */
    public class MInnerItemWrapperClickListener implements OnTabItemClickListener {

        @Override
        public final void onItemClick(ClickType type, ITabItem item) {
            if (onTabItemClickListener != null) {
                onTabItemClickListener.onItemClick(type, item);
            }
            if (type != ClickType.CLICK_TYPE_AUTO) {
                RCOmegaUtil.map_mp_rp_waitpage_routeselect_routelabel_ck(
                        chooseRouteParams, item, response != null ? response.logId : 0, type);

            }
        }
    }

    public PopupWindow oldPopupWindow = null;

    /**
     * When a tab reports being collected, every other tab is set to not collected, since
     * !isCollect is false inside this branch. An uncollect report changes no other tab.
     */
    public final MTabItem2.OnItemCollectListener collectListener = new MTabItem2.OnItemCollectListener() {
        @Override
        public void onCollectClick(boolean isCollect, MTabItem2 v) {
            if (isCollect) {
                for (Object item : tabItems) {
                    ITabItem tabItem = (ITabItem) item;
                    if (tabItem != v) {
                        tabItem.setCollect(!isCollect);
                    }
                }
            }
        }
    };

    public long getDefaultLightRouteId() {
        return defaultLightRouteId;
    }

    /**
     * Null until a build finds a route that matches defaultLightRouteId.
     */
    public MRoute getSelectedRoute() {
        return selectedRoute;
    }
}
