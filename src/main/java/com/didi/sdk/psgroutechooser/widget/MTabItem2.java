/*
 * Each tab shows one route's label, ETA, distance, traffic light count and highway fee in an
 * inflated layout, and draws that route's line and toll gate marker on the map through
 * MapElementsProcessor. The selected and enabled flags together decide how the map elements look,
 * and setSelected and setEnable both remove the old elements and call drawRouteElements again.
 * Taps on the tab view or on its map line go through handleClick, which reports the route id to
 * the parent container before calling the click listener. Collect state is driven by a
 * RouteCollectPresenter that gets this tab as its view, so the presenter reaches the collect icon
 * and the toasts through the view methods at the bottom.
 */
package com.didi.sdk.psgroutechooser.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.common.map.model.Line;
import com.didi.common.map.model.Marker;
import com.didi.sdk.psgroutechooser.R;
import com.didi.sdk.psgroutechooser.bean.route.MRoute;
import com.didi.sdk.psgroutechooser.bean.route.MTollGateInfo;
import com.didi.sdk.psgroutechooser.bean.route.PsgMultiRouteResponse;
import com.didi.sdk.psgroutechooser.tabitem.ClickType;
import com.didi.sdk.psgroutechooser.tabitem.OnTabItemClickListener;
import com.didi.sdk.psgroutechooser.ui.RouteChooserActivity;
import com.didi.sdk.psgroutechooser.ui.collect.IRouteCollectContract;
import com.didi.sdk.psgroutechooser.ui.collect.RouteCollectPresenter;
import com.didi.sdk.psgroutechooser.ui.mapelements.MapElementsProcessor;
import com.didi.sdk.util.ToastHelper;

import java.util.List;

public class MTabItem2 implements ITabItem, IRouteCollectContract.IRouteCollectView {

    /**
     * Called from updateCollectView with the new collect state and this tab; setCollect does not
     * call it.
     */
    public interface OnItemCollectListener {
        void onCollectClick(boolean isCollect, MTabItem2 v);
    }

    public final Context context;
    public final int index;
    public final PsgMultiRouteResponse response;
    public final MRoute route;
    public final MTabContainerView2 parentContainer;
    public final IRouteCollectContract.RouteCollectParam collectParam;
    public final RouteCollectPresenter collectPresenter;
    public final int routeCount;
    public final boolean isOnTrip;
    /**
     * Starts false, so the constructor's first drawRouteElements draws an unhighlighted line and
     * no toll gate marker.
     */
    public boolean selected;
    /**
     * Read together with selected by handleClick, autoClick and drawRouteElements; false blocks
     * taps and keeps the line unhighlighted.
     */
    public boolean enabled = true;
    /**
     * Empty until setFeeText stores a value; getFee returns whatever was stored last.
     */
    public String fee = "";
    /**
     * Set by each drawRouteElements call that gets past its early return, and null until the first
     * such call.
     */
    public Line routeLine;
    /**
     * Assigned only by a redraw of a selected tab whose route lists at least one toll gate.
     */
    public Marker tollGateMarker;
    public OnTabItemClickListener itemClickListener;
    public OnItemCollectListener collectListener;
    public View itemUiView;
    public TextView labelView;
    public TextView timeView;
    public TextView distanceView;
    public TextView trafficLightView;
    public TextView surchargeView;
    public View splitView;
    public ImageView collectStatusView;
    public View priceContainer;
    public TextView priceView;

    /**
     * Views are inflated before drawRouteElements and before collectPresenter.start, so any
     * callback into setCollect or updateCollectView finds collectStatusView already set.
     */
    public MTabItem2(int index, Context context, PsgMultiRouteResponse response, MRoute route,
                     MTabContainerView2 parent, @Nullable IRouteCollectContract.RouteCollectParam collectParam,
                     int routeCount, boolean isOnTrip) {
        this.index = index;
        this.context = context;
        this.response = response;
        this.route = route;
        this.parentContainer = parent;
        this.collectParam = collectParam;
        this.routeCount = routeCount;
        this.isOnTrip = isOnTrip;
        this.collectPresenter = new RouteCollectPresenter(this, context);
        initUiView();
        // selected is still false at this point, so the first drawing is the unselected one.
        drawRouteElements(route);
        // Collect state is loaded only when collect data was passed in.
        if (collectParam != null) {
            collectPresenter.start(collectParam);
        }
    }

    private void initUiView() {
        // Inflated with no root, so the layout params are set by hand on the next lines.
        itemUiView = LayoutInflater.from(context).inflate(R.layout.route_chooser_tab_item_type_two3, null);
        // A width of 0 with weight 1 shares the parent LinearLayout's width evenly among tabs of
        // equal weight; with three tabs each gets a third.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        itemUiView.setLayoutParams(params);
        // The tap goes through handleClick with CLICK_TYPE_TAB, so a tap on the selected tab or on
        // a disabled tab does nothing.
        itemUiView.setOnClickListener(v -> handleClick(this, ClickType.CLICK_TYPE_TAB));
        labelView = itemUiView.findViewById(R.id.route_item_route_label_view);
        timeView = itemUiView.findViewById(R.id.route_item_route_time_view);
        distanceView = itemUiView.findViewById(R.id.route_item_route_distance_view);
        trafficLightView = itemUiView.findViewById(R.id.route_item_traffic_light_view);
        surchargeView = itemUiView.findViewById(R.id.route_item_surcharge_view);
        splitView = itemUiView.findViewById(R.id.route_item_split);
        collectStatusView = itemUiView.findViewById(R.id.route_item_collect_status);
        priceContainer = itemUiView.findViewById(R.id.route_item_estimate_price_container);
        priceView = itemUiView.findViewById(R.id.route_item_estimate_price_view);
        // The toggle itself is left to the presenter; this class changes the icon only in
        // setCollect and updateCollectView.
        collectStatusView.setOnClickListener(v -> collectPresenter.toggleRouteCollect());
        // The collect icon is shown only when collect data was passed in.
        collectStatusView.setVisibility(collectParam != null ? View.VISIBLE : View.GONE);
        // Optional views start hidden and are shown below only when the route has a value for
        // them; the price stays hidden until setFeeText.
        trafficLightView.setVisibility(View.GONE);
        surchargeView.setVisibility(View.GONE);
        splitView.setVisibility(View.GONE);
        priceContainer.setVisibility(View.GONE);
        // With no route the tab keeps the layout's default texts and all optional views stay
        // hidden.
        if (route == null) {
            return;
        }
        labelView.setText(route.routeLabel);
        timeView.setText(route.eta);
        distanceView.setText(route.distance);
        if (route.routeFeature != null) {
            // A count of 0 or less keeps the view hidden; a count of 5 shows the text "5".
            if (route.routeFeature.trafficLightNum > 0) {
                trafficLightView.setText(String.valueOf(route.routeFeature.trafficLightNum));
                trafficLightView.setVisibility(View.VISIBLE);
            }
            // The split view is shown only together with the highway fee, so it never appears on
            // its own.
            if (route.routeFeature.motorwayCharge > 0) {
                surchargeView.setText(String.format(context.getResources().getString(R.string.route_chooser_highway_fee), route.routeFeature.motorwayCharge));
                surchargeView.setVisibility(View.VISIBLE);
                splitView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Draws only when the current chooser state asks for self-added lines. The line is highlighted
     * only when the tab is both selected and enabled; only the selected tab gets a toll gate
     * marker, on the last toll gate of the route.
     */
    public final void drawRouteElements(MRoute route) {
        if (route == null || !RouteChooserActivity.mCurrentState.isNeedSelfAddLine()) {
            return;
        }
        routeLine = MapElementsProcessor.getInstance().addLine(route, selected && enabled);
        if (routeLine != null) {
            // Tapping the line behaves like tapping the tab, but reports CLICK_TYPE_ROUTE.
            routeLine.setOnLineClickListener(line -> handleClick(this, ClickType.CLICK_TYPE_ROUTE));
        }
        if (selected && route.routeFeature != null) {
            List<MTollGateInfo> tollGateInfos = route.routeFeature.tollGateInfos;
            if (tollGateInfos != null && !tollGateInfos.isEmpty()) {
                // The last entry is used; with three toll gates that is index 2.
                MTollGateInfo tollGateInfo = tollGateInfos.get(tollGateInfos.size() - 1);
                if (tollGateInfo != null) {
                    // selected is always true on this path, so the marker is always added in its
                    // selected form.
                    tollGateMarker = MapElementsProcessor.getInstance().addTollGateMarker(selected,
                            tollGateInfo.tollGatePosition, route.routeFeature.motorwayCharge);
                }
            }
        }
    }

    /**
     * Only an unselected, enabled tab reacts. The container is updated before the listener is
     * called.
     */
    public static void handleClick(final MTabItem2 item, ClickType type) {
        // A tab with no route ignores taps as well.
        if (!item.selected && item.enabled && item.route != null) {
            // The container gets the route id as a string, before the listener hears of the click.
            item.parentContainer.updateCurrentSelectedItem(String.valueOf(item.route.routeId));
            if (item.itemClickListener != null) {
                item.itemClickListener.onItemClick(type, item);
            }
        }
    }

    public void setCollectListener(OnItemCollectListener listener) {
        this.collectListener = listener;
    }

    public void setOnItemWrapperClickListener(OnTabItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public View getItemUiView() {
        return itemUiView;
    }

    /**
     * Unlike a tap, the listener is told even when the tab is already selected.
     */
    @Override
    public void autoClick() {
        // The container is updated under the same conditions as a tap, so a disabled tab skips it
        // but its listener is still told.
        if (!selected && enabled && route != null) {
            parentContainer.updateCurrentSelectedItem(String.valueOf(route.routeId));
        }
        if (itemClickListener != null) {
            itemClickListener.onItemClick(ClickType.CLICK_TYPE_AUTO, this);
        }
    }

    @Override
    public Marker getTollGateMarker() {
        return tollGateMarker;
    }

    @Override
    public String getFee() {
        return fee;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public ITabContainerView getParentContainerView() {
        return parentContainer;
    }

    @Override
    public MRoute getRoute() {
        return route;
    }

    @Override
    public Line getRouteLine() {
        return routeLine;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setCollect(boolean isCollect) {
        // Keeps collectParam.isCollect in step with the icon; with no collect data only the icon
        // changes, and collectListener is not told.
        if (collectParam != null) {
            collectParam.isCollect = isCollect;
        }
        collectStatusView.setActivated(isCollect);
    }

    /**
     * A disabled tab's line is redrawn unhighlighted; re-enabling redraws it by the selection.
     */
    @Override
    public void setEnable(boolean isEnable) {
        enabled = isEnable;
        itemUiView.setEnabled(isEnable);
        // The old line and marker are removed first, then drawRouteElements draws them again from
        // the new enabled state.
        MapElementsProcessor.getInstance().removeMapElement(routeLine);
        MapElementsProcessor.getInstance().removeMapElement(tollGateMarker);
        drawRouteElements(route);
    }

    @Override
    public void setFeeLayoutInvisable() {
        // INVISIBLE keeps the price's space in the layout, whereas GONE in initUiView gives it up.
        priceContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setFeeText(String fee) {
        this.fee = fee;
        priceContainer.setVisibility(View.VISIBLE);
        priceView.setText(fee);
    }

    @Override
    public void setSelected(boolean isSelected) {
        selected = isSelected;
        itemUiView.setSelected(isSelected);
        // The selected tab's label is bold, every other tab's label normal.
        labelView.setTypeface(null, isSelected ? Typeface.BOLD : Typeface.NORMAL);
        labelView.setSelected(isSelected);
        timeView.setSelected(isSelected);
        distanceView.setSelected(isSelected);
        trafficLightView.setSelected(isSelected);
        surchargeView.setSelected(isSelected);
        splitView.setSelected(isSelected);
        // Same remove-then-redraw as setEnable; now selected decides the highlight and whether the
        // toll gate marker is drawn.
        MapElementsProcessor.getInstance().removeMapElement(routeLine);
        MapElementsProcessor.getInstance().removeMapElement(tollGateMarker);
        drawRouteElements(route);
    }

    @Override
    public void setTabItemBackground(Drawable drawable) {
        itemUiView.setBackground(drawable);
    }

    @Override
    public void showIndicatorView(boolean isShow) {
    }

    @Override
    public void updateCollectView(boolean isCollect) {
        // Unlike setCollect, this tells collectListener and leaves collectParam.isCollect as it
        // was.
        collectStatusView.setActivated(isCollect);
        if (collectListener != null) {
            collectListener.onCollectClick(isCollect, this);
        }
    }

    @Override
    public void updateCollectDescription(@Nullable String collectToast) {
    }

    @Override
    public void showCollectSuccessToast() {
        ToastHelper.showShortCompleted(context, R.string.route_collect_success);
    }

    @Override
    public void showCollectUpdatedToast() {
        ToastHelper.showShortCompleted(context, R.string.route_collect_updated);
    }

    @Override
    public void showCollectFailedToast() {
        // Failures use the info toast, while successes use the completed toast.
        ToastHelper.showShortInfo(context, R.string.route_collect_failure);
    }

    @Override
    public void showCancelCollectSuccessToast() {
        ToastHelper.showShortCompleted(context, R.string.route_cancel_collect_success);
    }

    @Override
    public void showCancelCollectFailedToast() {
        ToastHelper.showShortInfo(context, R.string.route_cancel_collect_failure);
    }

    @Override
    public void showCollectSucceedToast(@NonNull String str) {
        ToastHelper.showShortCompleted(context, str);
    }
}
