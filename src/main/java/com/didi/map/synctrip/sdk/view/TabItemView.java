package com.didi.map.synctrip.sdk.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.didi.map.sdk.proto.passenger.RouteDetail;
import com.didi.map.synctrip.sdk.R;

import java.util.Locale;

/**
 * One route tab of TabContainerView: label, ETA, distance and, when the response asks for it, the
 * estimated price. A tap selects the tab through TabItemView$1.
 */
public class TabItemView {

    public interface OnTabItemClickListener {

        void onTabItemClick(TabItemView itemView, RouteDetail routeDetail);
    }

    public final RouteDetail routeDetail;
    public final TabContainerView tabContainerView;
    public final boolean needPrice;
    public final int routeCount;
    public final View itemUiView;
    public final TextView labelView;
    public final TextView etaView;
    public final TextView distanceView;
    public final TextView priceView;
    public final View loadingView;
    public boolean selected = false;
    public OnTabItemClickListener onTabItemClickListener;
    /** The route card the tab belongs to; a refreshed tab of the same route takes it over. */
    public RouteSelectView routeSelectView;
    /** Price tip shown over the tab; a refreshed tab of the same route takes it over. */
    public PopupWindow priceTipPopupWindow;

    public TabItemView(RouteDetail routeDetail, TabContainerView container, boolean needPrice, int routeCount) {
        this.routeDetail = routeDetail;
        this.tabContainerView = container;
        this.needPrice = needPrice;
        this.routeCount = routeCount;
        Context context = container.getContext();
        itemUiView = LayoutInflater.from(context).inflate(R.layout.route_select_tab_item_view_trip, container, false);
        labelView = itemUiView.findViewById(R.id.route_tab_label);
        etaView = itemUiView.findViewById(R.id.route_tab_eta);
        distanceView = itemUiView.findViewById(R.id.route_tab_distance);
        priceView = itemUiView.findViewById(R.id.route_tab_price);
        loadingView = itemUiView.findViewById(R.id.route_tab_loading);
        bindRoute();
        itemUiView.setOnClickListener(new TabItemView$1(this));
    }

    private void bindRoute() {
        if (routeDetail == null) {
            return;
        }
        labelView.setText(!TextUtils.isEmpty(routeDetail.shortRouteLabel) ? routeDetail.shortRouteLabel
                : (routeDetail.routeLabel != null ? routeDetail.routeLabel : ""));
        if (!TextUtils.isEmpty(routeDetail.etaStr)) {
            etaView.setText(routeDetail.etaStr);
        } else if (routeDetail.eta != null) {
            etaView.setText(String.valueOf(routeDetail.eta));
        }
        if (routeDetail.distance != null) {
            // Metres below 1 km, otherwise kilometres with one decimal: 850 -> "850m", 12345 -> "12.3km".
            int meters = routeDetail.distance;
            distanceView.setText(meters < 1000 ? meters + "m"
                    : String.format(Locale.getDefault(), "%.1fkm", meters / 1000f));
        }
        if (needPrice && routeDetail.estimatePrice != null) {
            priceView.setText(String.format(Locale.getDefault(), "%.1f", routeDetail.estimatePrice));
            priceView.setVisibility(View.VISIBLE);
        } else {
            priceView.setVisibility(View.GONE);
        }
    }

    public RouteDetail getRoute() {
        return routeDetail;
    }

    public View getItemUiView() {
        return itemUiView;
    }

    public void setOnTabItemClickListener(OnTabItemClickListener listener) {
        this.onTabItemClickListener = listener;
    }

    /**
     * Same colours and weight as LabelItemView: the selected tab is dark and bold.
     */
    public void setSelected(boolean select) {
        this.selected = select;
        Context context = itemUiView.getContext();
        int color = context.getResources().getColor(select ? R.color.route_select_text_color
                : R.color.route_select_text_color_light);
        labelView.setTextColor(color);
        etaView.setTextColor(color);
        distanceView.setTextColor(color);
        priceView.setTextColor(color);
        Typeface typeface = select ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
        labelView.setTypeface(typeface);
        etaView.setTypeface(typeface);
        itemUiView.setSelected(select);
    }

    /** While loading, the progress shows in place of the price. */
    public void showLoading(boolean show) {
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            priceView.setVisibility(View.GONE);
        } else {
            bindRoute();
        }
    }

    public void onDoViewExpandedAnimationEnd(RouteSelectView view, RouteSelectViewType type) {
        this.routeSelectView = view;
    }

    public void onDoViewCollapsedAnimationStart(RouteSelectView view, RouteSelectViewType type) {
        dismissPriceTip();
    }

    public void onStop() {
        dismissPriceTip();
    }

    private void dismissPriceTip() {
        if (priceTipPopupWindow != null && priceTipPopupWindow.isShowing()) {
            priceTipPopupWindow.dismiss();
        }
    }
}
