/*
 * Lays out one tab per route from a multi-route response in a horizontal row, and keeps each tab's
 * highlight, fee text, indicator and enabled state in step. updateRoutesData picks the route to
 * highlight and clears the old tabs, along with their map lines and toll markers, through
 * clearAllInfo. It then builds new MTabItem views with backgrounds chosen by route count and
 * auto-clicks the highlighted one. Item clicks reach the outside listener through
 * MInnerItemWrapperClickListener. Later calls such as updateCurrentSelectedItem and
 * updateTabFeeInfo act on the tabItems list built here, while updateCurrentSelectedItem reads its
 * count from routes.
 */
package com.didi.sdk.psgroutechooser.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.didi.common.map.util.CollectionUtil;
import com.didi.sdk.psgroutechooser.R;
import com.didi.sdk.psgroutechooser.bean.EstimatedPriceInfo;
import com.didi.sdk.psgroutechooser.bean.route.MRoute;
import com.didi.sdk.psgroutechooser.bean.route.PsgMultiRouteResponse;
import com.didi.sdk.psgroutechooser.bean.route.PsgSelectedRouteInfo;
import com.didi.sdk.psgroutechooser.listeners.OnMTabContainerRefreshListener;
import com.didi.sdk.psgroutechooser.listeners.OnMTabItemClickListener;
import com.didi.sdk.psgroutechooser.tabitem.ClickType;
import com.didi.sdk.psgroutechooser.tabitem.OnTabItemClickListener;
import com.didi.sdk.psgroutechooser.ui.RouteChooserActivity;
import com.didi.sdk.psgroutechooser.ui.mapelements.MapElementsProcessor;
import com.didi.sdk.psgroutechooser.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类适用于多路线选路页面
 */
public class MTabContainerView extends LinearLayout implements ITabContainerView {
    /**
     * Set from every non-null response, even an empty one, so it can describe routes that have no
     * tabs yet.
     */
    public List<MRoute> routes;
    /**
     * Tabs in the same order as routes; elements are cast to ITabItem on each read. Only
     * clearAllInfo empties it, after removing each tab's map elements.
     */
    public final ArrayList tabItems = new ArrayList<ITabItem>();
    /**
     * Id of the route to highlight, chosen in updateRoutesData and matched by value against each
     * tab's route id.
     */
    public long defaultLightRouteId;
    public OnMTabItemClickListener onTabItemClickListener;
    public PsgSelectedRouteInfo selectedRouteInfo;
    /**
     * 更新item的listener
     */
    public OnMTabContainerRefreshListener refreshListener;

    public MTabContainerView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public MTabContainerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public MTabContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    /**
     * Removes all child views, both tabs and spacers, and each tab's route line and toll-gate
     * marker from the map, then empties tabItems. Route name segments are cleared only when the
     * activity state is not on trip.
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
        tabItems.clear();
    }

    /**
     * 更新选路多路线面接口
     */
    public void updateRoutesData(PsgMultiRouteResponse response) {
        if (response == null) {
            return;
        }
        // Both fields are replaced before the empty check below.
        this.routes = response.routes;
        this.selectedRouteInfo = response.selectedRouteInfo;
        // An empty or missing route list keeps the previous tabs and highlight.
        if (CollectionUtil.isEmpty(routes)) {
            return;
        }
        // On trip, the first route is always highlighted and any stored selection is ignored.
        if (RouteChooserActivity.mCurrentState.isOnTrip()) {
            defaultLightRouteId = routes.get(0).routeId;
        } else {
            // Labeled block: a match breaks out of the block and skips the fallback to the first
            // route at its end. Example: route ids 5, 7, 9 with selectedRouteId 7 give 7, while
            // selectedRouteId 4 matches none and gives 5.
            found:
            {
                if (selectedRouteInfo != null) {
                    for (int i = 0; i < routes.size(); i++) {
                        if (routes.get(i).routeId == selectedRouteInfo.selectedRouteId) {
                            defaultLightRouteId = routes.get(i).routeId;
                            break found;
                        }
                    }
                } else {
                    for (int i = 0; i < routes.size(); i++) {
                        // With no stored selection, the first route whose label equals this fixed
                        // string is highlighted.
                        if (routes.get(i).routeLabel.equals("\u63a8\u8350\u8def\u7ebf")) {
                            defaultLightRouteId = routes.get(i).routeId;
                            break found;
                        }
                    }
                }
                defaultLightRouteId = routes.get(0).routeId;
            }
        }

        if (routes != null && routes.size() > 0) {
            // Old tabs and their map elements are cleared only now, after the highlight has been
            // chosen from the new routes.
            clearAllInfo();

            // The weight sum equals the route count and each tab has weight 1, so tabs share the
            // width equally. Spacer views carry no weight.
            setWeightSum(routes.size());
            int itemNums = routes.size();
            // One route gets a single-type tab with its own background. Its click wrapper is
            // attached before autoClick, and the refresh listener gets onNewTabItemShow and then
            // onUpdateFinished.
            if (itemNums == 1 && routes.get(0) != null) {
                MTabItem item = new MTabItem(0, getContext(), MTabItem.TabItemType.ITEM_TYPE_SINGLE
                        , routes.get(0), this, true);
                item.setOnItemWrapperClickListener(new MInnerItemWrapperClickListener());
                tabItems.add(item);
                item.setTabItemBackground(getResources().getDrawable(R.drawable.route_chooser_tab_item_one));
                item.autoClick();
                // The tab height is 117 dp converted to pixels by dip2px, the same in every
                // branch.
                addView(item.getItemUiView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) CommonUtils.dip2px(getContext(), 117), 1.0f));
                if (refreshListener != null) {
                    refreshListener.onNewTabItemShow(item);
                    refreshListener.onUpdateFinished(tabItems);
                }
            } else if (itemNums == 2 && !CollectionUtil.isEmpty(routes)) {
                Drawable selectedDrawable = getResources().getDrawable(R.drawable.route_chooser_tab_item_two_selected);
                Drawable unSelectedDrawable = getResources().getDrawable(R.drawable.route_chooser_tab_item_two_unselected);
                for (int i = 0; i < itemNums; ++i) {
                    MTabItem item = new MTabItem(i, getContext(), MTabItem.TabItemType.ITEM_TYPE_TWO
                            , routes.get(i), this, false);
                    tabItems.add(item);
                    MInnerItemWrapperClickListener mInnerReportClickListener = new MInnerItemWrapperClickListener();
                    item.setOnItemWrapperClickListener(mInnerReportClickListener);
                    item.setTabItemBackground(unSelectedDrawable);
                    addView(item.getItemUiView(), new LayoutParams(0, (int) CommonUtils.dip2px(getContext(), 117), 1.0f));
                    if (i != (itemNums - 1)) {
                        // A blank view 10 dp wide and full height separates adjacent tabs, with
                        // none after the last.
                        addView(new View(getContext()), (int) CommonUtils.dip2px(getContext(), 10), LayoutParams.MATCH_PARENT);
                    }
                    if (refreshListener != null) {
                        refreshListener.onNewTabItemShow(item);
                    }
                }
                // Only the first tab whose route id equals defaultLightRouteId gets the selected
                // background and is auto-clicked. If none matches, all tabs stay unselected.
                if (!CollectionUtil.isEmpty(tabItems)) {
                    for (Object item : tabItems) {
                        ITabItem tabItem = (ITabItem) item;
                        if (tabItem != null && tabItem.getRoute().routeId == defaultLightRouteId) {
                            tabItem.setTabItemBackground(selectedDrawable);
                            tabItem.autoClick();
                            break;
                        }
                    }
                }

                if (refreshListener != null) {
                    refreshListener.onUpdateFinished(tabItems);
                }
            } else {
                Drawable selectedDrawable = getResources().getDrawable(R.drawable.route_chooser_tab_item_thr_selected);
                Drawable unSelectedDrawable = getResources().getDrawable(R.drawable.route_chooser_tab_item_thr_unselected);
                for (int i = 0; i < itemNums; ++i) {
                    MTabItem item = new MTabItem(i, getContext(), MTabItem.TabItemType.ITEM_TYPE_THR
                            , routes.get(i), this, false);
                    tabItems.add(item);
                    MInnerItemWrapperClickListener mInnerReportClickListener = new MInnerItemWrapperClickListener();
                    item.setOnItemWrapperClickListener(mInnerReportClickListener);
                    item.setTabItemBackground(unSelectedDrawable);
                    addView(item.getItemUiView(), new LayoutParams(0, (int) CommonUtils.dip2px(getContext(), 117), 1.0f));
                    if (i != (itemNums - 1)) {
                        addView(new View(getContext()), (int) CommonUtils.dip2px(getContext(), 10), LayoutParams.MATCH_PARENT);
                    }
                    if (refreshListener != null) {
                        refreshListener.onNewTabItemShow(item);
                    }
                }
                if (tabItems != null && tabItems.size() > 0) {
                    for (Object item : tabItems) {
                        ITabItem tabItem = (ITabItem) item;
                        if (tabItem != null && tabItem.getRoute().routeId == defaultLightRouteId) {
                            tabItem.setTabItemBackground(selectedDrawable);
                            tabItem.autoClick();
                            break;
                        }
                    }
                }

                if (refreshListener != null) {
                    refreshListener.onUpdateFinished(tabItems);
                }
            }
        }
    }

    @Override
    public void updateCurrentSelectedItem(String routeId) {
        if (!RouteChooserActivity.mCurrentState.isOnTrip()) {
            //清除路名分段
            MapElementsProcessor.getInstance().clearRouteNameSegments();
        }
        if (tabItems != null && tabItems.size() > 0) {
            ITabItem selectedItem = null;
            // The count comes from routes, not from tabItems. A count of 1 marks the first tab
            // selected without checking routeId, a count of 3 uses the three-item backgrounds, and
            // any other count uses the two-item ones.
            int itemNums = routes.size();
            Drawable selectedDrawable = getResources().getDrawable(R.drawable.route_chooser_tab_item_two_selected);
            Drawable unSelectedDrawable = getResources().getDrawable(R.drawable.route_chooser_tab_item_two_unselected);
            if (itemNums == 1) {
                Drawable drawable = getResources().getDrawable(R.drawable.route_chooser_tab_item_one);
                ITabItem tabItem = (ITabItem) tabItems.get(0);
                tabItem.setTabItemBackground(drawable);
                tabItem.setSelected(true);
                return;
            } else if (itemNums == 3) {
                selectedDrawable = getResources().getDrawable(R.drawable.route_chooser_tab_item_thr_selected);
                unSelectedDrawable = getResources().getDrawable(R.drawable.route_chooser_tab_item_thr_unselected);
            }

            //取消所有选中状态
            for (Object item : tabItems) {
                ITabItem tabItem = (ITabItem) item;
                if (tabItem != null) {
                    if (routeId.equals(String.valueOf(tabItem.getRoute().routeId))) {
                        selectedItem = tabItem;
                    } else {
                        tabItem.setTabItemBackground(unSelectedDrawable);
                        tabItem.setSelected(false);
                    }
                }
            }
            //设置选中的item
            if (selectedItem != null) {
                selectedItem.setTabItemBackground(selectedDrawable);
                selectedItem.setSelected(true);
            }
        }
    }

    /**
     * For each tab, the first price entry with the same route id decides the fee. The text between
     * the first '{' and the first '}' is shown, so "ab{23}cd" shows "23"; otherwise the fee layout
     * is hidden. Tabs with no matching entry keep their current fee.
     */
    public void updateTabFeeInfo(List<EstimatedPriceInfo> estimatedPriceInfoList) {
        if (!CollectionUtil.isEmpty(tabItems) && !CollectionUtil.isEmpty(estimatedPriceInfoList)) {
            for (Object item : tabItems) {
                ITabItem tabItem = (ITabItem) item;
                for (EstimatedPriceInfo priceInfo : estimatedPriceInfoList) {
                    if (tabItem != null && priceInfo != null) {
                        MRoute route = tabItem.getRoute();
                        if (route != null && route.routeId == priceInfo.routeId) {
                            if (!TextUtils.isEmpty(priceInfo.estimatedPriceStr) && priceInfo.estimatedPriceStr.contains("{")
                                    && priceInfo.estimatedPriceStr.contains("}")) {
                                int startIndex = priceInfo.estimatedPriceStr.indexOf("{");
                                int endIndex = priceInfo.estimatedPriceStr.indexOf("}");
                                tabItem.setFeeText(priceInfo.estimatedPriceStr.substring(startIndex + 1, endIndex));
                            } else {
                                tabItem.setFeeLayoutInvisable();
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void showAllTriangleView(boolean isShow) {
        if (tabItems != null && tabItems.size() > 0) {
            for (Object item : tabItems) {
                ITabItem tabItem = (ITabItem) item;
                if (tabItem != null) {
                    tabItem.showIndicatorView(isShow);
                }
            }
        }
    }

    /**
     * Returns the first tab that reports isSelected, or null when no tab does or there are no
     * tabs.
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
     * Attached to every tab. It reads onTabItemClickListener at click time, so a listener set
     * after updateRoutesData still receives later clicks.
     */
    public class MInnerItemWrapperClickListener implements OnTabItemClickListener {

        @Override
        public final void onItemClick(ClickType type, ITabItem item) {
            if (onTabItemClickListener != null) {
                onTabItemClickListener.onItemClick(type, item);
            }
        }

    }

}
