/*
 * Builds one tab per route and keeps track of which route is selected. updateRouteData rebuilds
 * mTabItemViews in the same order as mRouteData and selects highlighted routes, while
 * showLoadingStyle instead shows three placeholder tabs that are kept out of mTabItemViews.
 * Selection lives in two places, the selected flag of each tab view and selectedRouteId, and
 * getSelectedTabInfo answers only when both fit the route list. The order-confirm parameters and
 * the collect callback are read while tabs are built, so they must be set before updateRouteData.
 */
package com.didi.map.flow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.util.CollectionUtil;
import com.didi.map.flow.R;
import com.didi.map.flow.component.carroute.MRoute;
import com.didi.map.flow.scene.order.confirm.normal.OrderConfirmSceneParam;
import com.didi.sdk.psgroutechooser.ui.collect.IRouteCollectContract;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.sdk.poibase.PoiBaseLog;

import java.util.ArrayList;
import java.util.List;

public class TabContainerView extends LinearLayout {

    public List<MRoute> mRouteData;
    public final ArrayList<TabItemView> mTabItemViews = new ArrayList<>();
    public TabItemView.OnTabItemClickListener mOnTabItemClickListener;
    public IRouteCollectContract.IRouteCollectCallback mCollectCallback;
    public OrderConfirmSceneParam mOrderConfirmParam;
    /**
     * Route id of the current selection; 0 until a highlighted route or updateSelectedItem sets
     * it, and not reset when tabs are removed.
     */
    public long selectedRouteId = 0;
    /**
     * True between showLoadingStyle and the next updateRouteData.
     */
    public boolean isShowLoadingStyle = false;

    public TabContainerView(Context context) {
        this(context, null);
    }

    public TabContainerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.route_select_tab_container_view, this);
    }

    /**
     * 获取当前选中的内容
     */
    public Pair<MRoute, Integer> getSelectedTabInfo() {
        if (mTabItemViews == null) {
            return null;
        }
        if (mRouteData == null) {
            return null;
        }
        // Tab views and routes must line up index by index, so any size mismatch yields null.
        if (mTabItemViews.size() != mRouteData.size()) {
            return null;
        }
        int index = -1;
        // The index comes from the first tab flagged selected, while the route is looked up by
        // selectedRouteId; updateSelectedItem sets both.
        for (int i = 0; i < mTabItemViews.size(); i++) {
            TabItemView itemView = mTabItemViews.get(i);
            if (itemView.isSelected()) {
                index = i;
                break;
            }
        }
        // No selected tab, for example when no route was highlighted, gives null.
        if (index == -1) {
            return null;
        }

        MRoute route = null;
        for (MRoute route1 : mRouteData) {
            if (selectedRouteId == route1.getRouteId()) {
                route = route1;
                break;
            }
        }
        if (route == null) {
            return null;
        }
        return new Pair<>(route, index);
    }


    public void setOnTabItemClickListener(TabItemView.OnTabItemClickListener listener) {
        this.mOnTabItemClickListener = listener;
    }

    public void setCollectCallback(IRouteCollectContract.IRouteCollectCallback callback) {
        mCollectCallback = callback;
    }

    public void setOrderConfirmParam(OrderConfirmSceneParam param) {
        this.mOrderConfirmParam = param;
    }

    public boolean isShowLoadingStyle() {
        return this.isShowLoadingStyle;
    }

    public void removeRouteData() {
        // Leaves selectedRouteId and isShowLoadingStyle untouched.
        mRouteData = null;
        mTabItemViews.clear();
        this.removeAllViews();
    }

    /**
     * 根据路线数据生成tab图钉
     */
    public void updateRouteData(List<MRoute> routeData) {
        // The loading flag is cleared even for a null or empty list, while the old child views
        // stay in place in that case.
        this.isShowLoadingStyle = false;
        this.mRouteData = routeData;
        if (!CollectionUtil.isEmpty(mRouteData)) {
            this.removeAllViews();
            mTabItemViews.clear();
            // One weight unit per route, e.g. 3.0 for three routes.
            this.setWeightSum(mRouteData.size());
            for (int i = 0; i < mRouteData.size(); i++) {
                MRoute mRoute = mRouteData.get(i);
                if (mRoute != null) {
                    PoiBaseLog.i("TabContainerView", "mRouteData routeLabel: " + mRoute.getRouteLabel()
                            + " eta: " + mRoute.getEta()
                            + " eda: " + mRoute.getEda()
                            + " advantageLabel: " + mRoute.getAdvantageLabel()
                            + " routeId: " + mRoute.getRouteId()
                            + " appointedDetail: " + mRoute.getAppointedDetail()
                            + " dType: " + mRoute.getdType()
                    );
                }
                IRouteCollectContract.RouteCollectParam param = new IRouteCollectContract.RouteCollectParam();
                param.routeType = 11;
                param.isCollect = mRoute.isCollected();
                param.routeId = mRoute.getRouteId();
                // Start and end points and user data are copied only when order-confirm parameters
                // exist; end fields stay unset when there is no end point.
                if (mOrderConfirmParam != null) {
                    param.startLatLng = new LatLng(mOrderConfirmParam.startEndMarkerModel.start.lat
                            , mOrderConfirmParam.startEndMarkerModel.start.lng);
                    if (mOrderConfirmParam.startEndMarkerModel.end != null) {
                        param.endLatLng = new LatLng(mOrderConfirmParam.startEndMarkerModel.end.lat
                                , mOrderConfirmParam.startEndMarkerModel.end.lng);
                    }
                    param.passengerId = mOrderConfirmParam.userInfoGetter.getPassengerId();
                    param.token = mOrderConfirmParam.userInfoGetter.getToken();
                    param.startPoiId = mOrderConfirmParam.startEndMarkerModel.start.poi_id;
                    param.startPoiName = mOrderConfirmParam.startEndMarkerModel.start.displayname;
                    if (mOrderConfirmParam.startEndMarkerModel.end != null) {
                        param.endPoiId = mOrderConfirmParam.startEndMarkerModel.end.poi_id;
                        param.endPoiName = mOrderConfirmParam.startEndMarkerModel.end.displayname;
                    }
                    param.bizType = mOrderConfirmParam.bizIdGetter.getBizId();
                }
                param.appVersion = WsgSecInfo.appVersionName(getContext());
                param.toastApiTextWhenSucceed = true;
                // The callback is captured now, so a later setCollectCallback does not reach tabs
                // already built through this field.
                param.toggleCallback = mCollectCallback;

                TabItemView tabItemView = new TabItemView(mRouteData.get(i), this, i, param, mRouteData.size());
                tabItemView.setCollectListener(collectListener);
                mTabItemViews.add(tabItemView);
                tabItemView.setOnTabItemClickListener(new TabItemView.OnTabItemClickListener() {
                    @Override
                    public void onItemClick(TabItemView itemView, MRoute route, int index) {
                        if (TabContainerView.this.mOnTabItemClickListener != null) {
                            TabContainerView.this.mOnTabItemClickListener.onItemClick(itemView, route, index);
                        }
                    }
                });
                this.addView(tabItemView.getItemUiView());
            }
            // Each highlighted route is selected in turn, so the last highlighted one wins; with
            // none, no tab is selected and selectedRouteId keeps its old value.
            for (MRoute route : mRouteData) {
                if (route.isHighLight()) {
                    selectedRouteId = route.getRouteId();
                    updateSelectedItem(selectedRouteId);
                }
            }
        }
    }

    public void showLoadingStyle() {
        this.isShowLoadingStyle = true;
        // Clearing first empties mTabItemViews, so the placeholders are never matched by
        // getSelectedTabInfo or updateSelectedItem.
        this.removeRouteData();
        this.setWeightSum(3.0F);

        // Three placeholder tabs with no route and no collect parameters; the first is drawn as
        // selected.
        for (int i = 0; i < 3; i++) {
            TabItemView tabItemView = new TabItemView(null, this, i, null, 3);
            tabItemView.showLoadingStyle(true);
            this.addView(tabItemView.getItemUiView());
            if (i == 0) {
                tabItemView.setSelected(true);
            } else {
                tabItemView.setSelected(false);
            }
        }
    }


    /**
     * 路线数量
     */
    public int routeCount() {
        // Counts routes, not tabs, so it stays 0 during loading.
        return mRouteData != null ? mRouteData.size() : 0;
    }

    public final TabItemView.OnItemCollectListener collectListener = new TabItemView.OnItemCollectListener() {
        @Override
        public void onCollectClick(boolean isCollected, TabItemView itemView) {
            // Collecting one route clears the collect mark on all other tabs, then the change goes
            // to mCollectCallback, which must already be set.
            if (isCollected) {
                //最多只能有一个路线收藏
                for (TabItemView item : mTabItemViews) {
                    if (item != itemView) {
                        item.setCollect(false);
                    }
                }
            }
            mCollectCallback.toggleChange(itemView.getRoute().getRouteId(), isCollected);
        }
    };

    /**
     * Deselects every tab whose route id differs and selects the last matching tab, skipping tabs
     * without a route. If no tab matches, all end deselected but selectedRouteId still takes the
     * id; a null id changes nothing.
     */
    public void updateSelectedItem(Long id) {
        TabItemView itemForChange = null;
        if (!CollectionUtil.isEmpty(mTabItemViews) && id != null) {
            for (TabItemView itemView : mTabItemViews) {
                if (itemView != null && itemView.getRoute() != null) {
                    if (id.longValue() == itemView.getRoute().getRouteId()) {
                        itemForChange = itemView;
                    } else {
                        itemView.setSelected(false);
                    }
                }
            }
            if (itemForChange != null) {
                itemForChange.setSelected(true);
            }
        }
        if (id != null) {
            this.selectedRouteId = id;
        }
    }
}
