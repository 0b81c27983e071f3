/*
 * Shows one weighted tab per route of a route response and keeps the tab whose route id matches
 * the selected id marked as selected. updateRoutesData rebuilds the tabs from RouteDetailList and
 * carries routeSelectView and priceTipPopupWindow over from old tabs with the same route id. It
 * then restores the remembered selection if that route still exists, or falls back to the
 * response's curRouteId. Lifecycle, animation and loading calls are passed on to every tab. Tab
 * clicks go to the single listener set through setOnTabItemClickListener.
 */
package com.didi.map.synctrip.sdk.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.didi.common.map.util.CollectionUtil;
import com.didi.map.sdk.proto.passenger.CardRouteTip;
import com.didi.map.sdk.proto.passenger.MapPassengeOrderRouteResV2;
import com.didi.map.sdk.proto.passenger.RouteDetail;
import com.didi.map.synctrip.sdk.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TabContainerView extends LinearLayout {

    /**
     * Tabs in the order their views were added as children. The list is final, so updateRoutesData
     * clears and refills it rather than replacing it.
     */
    public final List<TabItemView> mTabItemViewList = new ArrayList<>();

    public TabItemView.OnTabItemClickListener tabItemClickListener;
    public MapPassengeOrderRouteResV2 routeResponse;
    public List<RouteDetail> routeDetails;
    /**
     * Last selected route id, where 0 means none. Only updateSelectedItem writes it, and only with
     * a non-null id.
     */
    public long selectedRouteId = 0;

    public TabContainerView(Context context) {
        this(context, null);
    }

    public TabContainerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public TabContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.route_select_tab_container_view_trip, this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTabItemViewList != null) {
            for (TabItemView itemView : mTabItemViewList) {
                itemView.onStop();
            }
        }
    }

    public void onDoViewCollapsedAnimationStart(RouteSelectView view, RouteSelectViewType type) {
        if (mTabItemViewList != null) {
            for (TabItemView itemView : mTabItemViewList) {
                itemView.onDoViewCollapsedAnimationStart(view, type);
            }
        }
    }

    public void onDoViewExpandedAnimationEnd(RouteSelectView view, RouteSelectViewType type) {
        if (mTabItemViewList != null) {
            for (TabItemView itemView : mTabItemViewList) {
                itemView.onDoViewExpandedAnimationEnd(view, type);
            }
        }
    }

    public void setOnTabItemClickListener(TabItemView.OnTabItemClickListener listener) {
        tabItemClickListener = listener;
    }

    /**
     * Passes the flag to every tab and does nothing when there are no tabs.
     */
    public void showLoading(boolean success) {
        if (!CollectionUtil.isEmpty(mTabItemViewList)) {
            for (TabItemView tabItemView : mTabItemViewList) {
                tabItemView.showLoading(success);
            }
        }
    }

    /**
     * A null response is ignored. With an empty route list the response is still stored, but the
     * old tabs and the height stay unchanged.
     */
    public void updateRoutesData(MapPassengeOrderRouteResV2 response) {
        if (response == null) {
            return;
        }
        routeResponse = response;
        routeDetails = response.RouteDetailList;
        if (!CollectionUtil.isEmpty(routeDetails) && routeResponse != null) {
            // Removes every child, including content inflated by the constructor, before the new
            // tab views are added.
            removeAllViews();

            // Old tabs are stopped before they are discarded.
            for (TabItemView tabItemView : mTabItemViewList) {
                tabItemView.onStop();
            }

            // Snapshot of the old tabs, kept so their popup and route views can be matched by
            // route id after the list is cleared.
            List<TabItemView> oldTabItemList = new ArrayList<>(mTabItemViewList);
            mTabItemViewList.clear();
            // The weight sum equals the route count, for example 3 for three routes.
            setWeightSum(routeDetails.size());
            for (int index = 0; index < routeDetails.size(); ++index) {
                // A null highlyRecommended counts as false, and the same value goes to every tab.
                boolean needPrice = routeResponse.highlyRecommended != null ? routeResponse.highlyRecommended : false;
                final TabItemView tabItemView = new TabItemView(routeDetails.get(index), this, needPrice, routeDetails.size());
                for (TabItemView oldTabItem : oldTabItemList) {
                    // Objects.equals also matches two null ids. If several old tabs share an id,
                    // the last one wins.
                    if (Objects.equals(oldTabItem.getRoute().routeId, routeDetails.get(index).routeId)) {
                        tabItemView.routeSelectView = oldTabItem.routeSelectView;
                        tabItemView.priceTipPopupWindow = oldTabItem.priceTipPopupWindow;
                    }
                }
                mTabItemViewList.add(tabItemView);
                // Clicks are forwarded to whichever container listener is set at click time, so
                // the listener may be set after the tabs are built.
                tabItemView.setOnTabItemClickListener(new TabItemView.OnTabItemClickListener() {
                    @Override
                    public void onTabItemClick(TabItemView itemView, RouteDetail routeDetail) {
                        if (tabItemClickListener != null) {
                            tabItemClickListener.onTabItemClick(itemView, routeDetail);
                        }
                    }
                });
                addView(tabItemView.getItemUiView());
            }

            // For example, remembered id 42 with new routes 42 and 57 keeps 42. New routes 57 and
            // 60 with curRouteId 60 select 60. If the id is absent and curRouteId is null, no
            // selection call is made.
            if (!checkRouteIsExist(routeDetails, selectedRouteId)) {
                if (routeResponse.curRouteId != null) {
                    updateSelectedItem(routeResponse.curRouteId);
                }
            } else {
                updateSelectedItem(selectedRouteId);
            }
        }

        List<RouteDetail> details = response.RouteDetailList;

        if (details == null || details.size() == 0) {
            return;
        }

        // Extra height when any route shows a card tip
        float diff = 0f;
        // The density comes from the system resources, not from this view's context.
        float dv = Resources.getSystem().getDisplayMetrics().density;
        // 7dp is added once if any route has a non-empty card tip, not once per route.
        for (RouteDetail routeDetail : details) {
            CardRouteTip  cardTip = routeDetail.cardTip;
            if (cardTip != null && !TextUtils.isEmpty(cardTip.tip)) {
                diff = 7 * dv;
                break;
            }
        }

        ViewGroup.LayoutParams params = getLayoutParams();

        // With density 3 the default is 291px, or 312px with a tip.
        float defaultHeight = dv * 97;

        if (params.height != defaultHeight + diff) {
            // Differences of half a pixel or less are ignored. Math.max lets the height only grow:
            // after 312px, a later response without tips leaves it at 312.
            if (Math.abs(params.height - (defaultHeight + diff)) > 0.5f) {
                params.height = (int) Math.max(params.height, defaultHeight + diff);
                setLayoutParams(params);
            }
        }
    }

    /**
     * Tabs with a null route or route id are skipped. If no tab matches, all the others are
     * deselected and none is selected. The id is remembered even when the tab list is empty or
     * nothing matches.
     */
    public void updateSelectedItem(Long selectedRouteId) {
        if (!CollectionUtil.isEmpty(mTabItemViewList) && selectedRouteId != null) {
            TabItemView target = null;
            for (TabItemView tabItemView : mTabItemViewList) {
                if (tabItemView != null && tabItemView.getRoute() != null && tabItemView.getRoute().routeId != null) {
                    if (selectedRouteId.longValue() == tabItemView.getRoute().routeId.longValue()) {
                        target = tabItemView;
                    } else {
                        tabItemView.setSelected(false);
                    }
                }
            }

            if (target != null) {
                target.setSelected(true);
            }
        }
        if (selectedRouteId != null) {
            this.selectedRouteId = selectedRouteId;
        }
    }

    /**
     * Returns false for an empty list or id 0; otherwise returns true when some route carries the
     * id.
     */
    private boolean checkRouteIsExist(List<RouteDetail> routes, long userSelectedRouteId) {
        if (CollectionUtil.isEmpty(routes) || userSelectedRouteId == 0) {
            return false;
        }
        for (RouteDetail route : routes) {
            if (route.routeId != null && userSelectedRouteId == route.routeId) {
                if(selectedRouteId != 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
