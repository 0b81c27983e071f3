/*
 * Builds one tab of a route chooser and serves as the view half of a RouteCollectPresenter. The
 * constructor inflates a layout, caches its child views, and fills them from an MRoute: label,
 * time in minutes, formatted distance, traffic-light count and highway fee. Tapping an unselected
 * tab, or a finished collect toggle reported through updateCollectView, makes the TabContainerView
 * select this route id and then notifies the click listener. setSelected restyles the children,
 * and showLoadingStyle swaps content for placeholders. The container must be non-null; route and
 * collectParam may be null.
 */
package com.didi.map.flow.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.didi.map.flow.R;
import com.didi.map.flow.component.carroute.MRoute;
import com.didi.map.sdk.proto.passenger.RouteFeature;
import com.didi.sdk.psgroutechooser.ui.collect.IRouteCollectContract;
import com.didi.sdk.psgroutechooser.ui.collect.RouteCollectPresenter;
import com.didi.sdk.psgroutechooser.utils.CommonUtils;
import com.didi.sdk.util.ToastHelper;


import java.text.DecimalFormat;

/**
 * All view fields are assigned once in the constructor from the inflated layout; later methods use
 * them without null checks, except collectStatusView in updateCollectView.
 */
public class TabItemView implements IRouteCollectContract.IRouteCollectView {
    public final TabContainerView container;
    public final MRoute route;
    public final View itemUiView;
    /**
     * Changed only by setSelected; while true, taps on the tab are ignored and a collect result
     * does not reselect it.
     */
    public boolean selected = false;
    public final Context context;
    public TextView distanceView;
    public TextView labelView;
    public TextView timeView;
    public TextView timeUnitView;
    public TextView trafficLightView;
    public View splitView;
    public ImageView collectStatusView;
    public View collectLoadingView;
    public final IRouteCollectContract.RouteCollectParam collectParam;
    public final RouteCollectPresenter collectPresenter;
    public View labelLoadingView;
    public View timeLayout;
    public View timeLoadingView;
    public View infoLayout;
    public View infoLoadingView;
    public TextView surchargeView;
    /**
     * The tab index given at construction, passed back unchanged in every click callback.
     */
    public int position = 0;
    public TabItemView.OnTabItemClickListener tabItemClickListener;
    public TabItemView.OnItemCollectListener collectListener;

    /**
     * Binding the route below uses the views looked up inside the itemUiView block, so those
     * lookups must stay ahead of it.
     */
    public TabItemView(@Nullable MRoute route
            , TabContainerView container
            , int index
            , @Nullable IRouteCollectContract.RouteCollectParam collectParam
            , int middleStyle) {
        this.container = container;
        this.context = container.getContext();
        this.route = route;
        this.position = index;
        this.collectParam = collectParam;
        this.collectPresenter = new RouteCollectPresenter(this, this.context);
        LayoutInflater ut = LayoutInflater.from(this.context);
        // -2 and -1 are WRAP_CONTENT width and MATCH_PARENT height, weight 1 shares the row width
        // among tabs, and gravity 16 is Gravity.CENTER_VERTICAL.
        LinearLayout.LayoutParams miv = new LinearLayout.LayoutParams(-2, -1);
        miv.weight = 1.0F;
        miv.gravity = 16;
        // A middleStyle of 1 picks the middle-tab layout and any other value the default one; a
        // middleStyle of 3 later also limits what fits beside a highway fee.
        int layoutId = R.layout.route_chooser_tab_item_type_two3;
        if (middleStyle == 1) {
            layoutId = R.layout.route_chooser_tab_item_type_two_mid;
        }

        // The view is inflated with no parent, so the layout params built above are set on it
        // explicitly.
        this.itemUiView = ut.inflate(layoutId, null);
        if (this.itemUiView != null) {
            this.itemUiView.setLayoutParams(miv);
            this.itemUiView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tab with no route never selects. The container is updated first, then the
                    // listener receives this tab, its route and its position.
                    if (!TabItemView.this.selected && TabItemView.this.route != null) {
                        TabItemView.this.container.updateSelectedItem(TabItemView.this.route.getRouteId());
                        if (TabItemView.this.tabItemClickListener != null) {
                            TabItemView.this.tabItemClickListener.onItemClick(TabItemView.this, TabItemView.this.route, TabItemView.this.position);
                        }
                    }
                }
            });
            this.collectStatusView = (ImageView)this.itemUiView.findViewById(com.didi.sdk.psgroutechooser.R.id.route_item_collect_status);
            this.collectLoadingView = this.itemUiView.findViewById(com.didi.sdk.psgroutechooser.R.id.route_item_route_collect_loading_view);
            // Stands for a decompiled merged click listener whose body was lost: a tap asks the
            // presenter to toggle the collect state, which reports back through updateCollectView.
            this.collectStatusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    collectPresenter.toggleRouteCollect();
                }
            });
            this.splitView = itemUiView.findViewById(com.didi.sdk.psgroutechooser.R.id.route_item_split);
            this.labelView = (TextView)this.itemUiView.findViewById(com.didi.sdk.psgroutechooser.R.id.route_item_route_label_view);
            this.labelLoadingView = this.itemUiView.findViewById(com.didi.sdk.psgroutechooser.R.id.route_item_route_label_loading_view);
            this.timeView = (TextView)this.itemUiView.findViewById(com.didi.sdk.psgroutechooser.R.id.route_item_route_time_view);

            // Loaded again for every tab built, and applied only to the time text.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/BarlowSemiCondensedMedium.ttf");
            if (typeface != null) {
                timeView.setTypeface(typeface);
            }

            this.timeUnitView = (TextView)this.itemUiView.findViewById(com.didi.sdk.psgroutechooser.R.id.route_item_route_time_unit_view);
            this.timeLayout = this.itemUiView.findViewById(com.didi.sdk.psgroutechooser.R.id.route_item_route_time_layout);
            this.timeLoadingView = this.itemUiView.findViewById(com.didi.sdk.psgroutechooser.R.id.route_item_route_time_loading_view);
            this.distanceView = (TextView)this.itemUiView.findViewById(com.didi.sdk.psgroutechooser.R.id.route_item_route_distance_view);
            this.trafficLightView = (TextView)this.itemUiView.findViewById(com.didi.sdk.psgroutechooser.R.id.route_item_traffic_light_view);
            this.infoLayout = this.itemUiView.findViewById(com.didi.sdk.psgroutechooser.R.id.route_item_route_info_layout);
            this.infoLoadingView = this.itemUiView.findViewById(com.didi.sdk.psgroutechooser.R.id.route_item_route_info_loading_view);
            this.surchargeView = (TextView)this.itemUiView.findViewById(R.id.route_item_surcharge_view);
            View priceContainer = this.itemUiView.findViewById(com.didi.sdk.psgroutechooser.R.id.route_item_estimate_price_container);
            // The estimated-price area is always hidden in this tab.
            priceContainer.setVisibility(View.GONE);
        }

        if (null != route) {
            this.labelView.setText(route.getRouteLabel());
            // getEta is divided by 60 and truncated toward zero, e.g. 150 gives "2" and 59 gives
            // "0".
            this.timeView.setText(String.valueOf((int) (route.getEta() / 60.0F)));
            int distance = route.getEda();
            // A zero distance is shown as 1 meter rather than 0.
            if (distance == 0) {
                this.distanceView.setText(String.format(context.getResources().getString(com.didi.sdk.psgroutechooser.R.string.route_chooser_distance_meter_unit), 1));
            } else if (distance < 1000) {
                this.distanceView.setText(String.format(context.getResources().getString(com.didi.sdk.psgroutechooser.R.string.route_chooser_distance_meter_unit), distance));
            } else {
                String dis;
                // From 1000 up to 49999, non-round values get one decimal, e.g. 12345 gives
                // "12.3". Round thousands and anything from 50000 up use integer division, e.g.
                // 3000 gives "3" and 50500 gives "50".
                if (distance < 50000 && distance % 1000 != 0) {
                    dis = (new DecimalFormat("0.0")).format(distance / 1000.0);
                } else {
                    dis = String.valueOf(distance / 1000);
                }
                this.distanceView.setText(String.format(context.getResources().getString(com.didi.sdk.psgroutechooser.R.string.route_chooser_distance_kilometer_unit), dis));
            }
            // Traffic lights, surcharge and split start hidden and are shown below only when the
            // route feature supplies positive values.
            this.trafficLightView.setVisibility(View.GONE);
            this.surchargeView.setVisibility(View.GONE);
            splitView.setVisibility(View.GONE);
            RouteFeature rf = route.getRouteFeature();
            if (rf != null) {
                long num = 0;
                if (null != rf.trafficLightNum) {
                    // Negative counts are clamped to 0, so the count is shown only when it is at
                    // least 1.
                    num = Math.max(0L, rf.trafficLightNum);
                    if (num > 0) {
                        trafficLightView.setText(String.valueOf(num));
                        trafficLightView.setVisibility(View.VISIBLE);
                    }
                }
                long fee = 0L;
                // A null or non-positive charge leaves fee at 0, so no surcharge is shown.
                if (rf.motorwayCharge != null && rf.motorwayCharge > 0) {
                    fee = rf.motorwayCharge;
                }
                if (fee > 0) {
                    // With middleStyle 3, a distance text longer than four characters hides the
                    // traffic-light count to make room for the fee, even if it was just shown.
                    if (distanceView.getText().length() > 4 && middleStyle == 3) {
                        trafficLightView.setVisibility(View.GONE);
                    } else {
                        // count the digits of the fee
                        int bit = 0;

                        // Counts decimal digits by repeated division, e.g. a fee of 15 gives bit
                        // 2. With middleStyle 3 this hides the traffic lights, so in that style
                        // they stay beside the fee only for a single-digit fee and a short
                        // distance.
                        for (long tempNum = fee; tempNum > 0; tempNum /= 10) {
                            bit++;
                        }
                        if (bit >= 2 && middleStyle == 3) {
                            trafficLightView.setVisibility(View.GONE);
                        }
                    }
                    // The fee is formatted into the highway-fee string and parsed as HTML, so the
                    // string resource may carry markup such as styling.
                    surchargeView.setText(Html.fromHtml(String.format(context.getResources().getString(com.didi.sdk.psgroutechooser.R.string.route_chooser_highway_fee), fee)));
                    surchargeView.setVisibility(View.VISIBLE);
                    // The split view is shown only together with the surcharge.
                    splitView.setVisibility(View.VISIBLE);
                }
            }
        }
        if (collectParam != null) {
            // Without a collect param the presenter is never started, and the collect icon keeps
            // its layout default.
            this.collectPresenter.start(collectParam);
        }

    }

    public View getItemUiView() {
        return this.itemUiView;
    }

    public MRoute getRoute() {
        return this.route;
    }

    public boolean isSelected() {
        return this.selected;
    }

    /**
     * Writes the flag into collectParam, so it needs a non-null param. Unlike updateCollectView,
     * it notifies no listener and does not select the tab.
     */
    public void setCollect(boolean isCollect) {
        this.collectParam.isCollect = isCollect;
        this.collectStatusView.setActivated(this.collectParam.isCollect);
    }

    public void setCollectListener(OnItemCollectListener listener) {
        this.collectListener = listener;
    }

    public void setOnTabItemClickListener(TabItemView.OnTabItemClickListener listener) {
        this.tabItemClickListener = listener;
    }

    /**
     * Only changes look and state; it does not call the container or any listener, so callers keep
     * the tabs consistent.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        this.itemUiView.setSelected(selected);
        if (selected) {
            // On API 28 and up, the current family is kept at weight 700 (bold), and style 2
            // (Typeface.ITALIC) keeps italic. Otherwise style 1 applies bold to the default
            // typeface.
            if (Build.VERSION.SDK_INT >= 28 && this.labelView.getTypeface() != null) {
                this.labelView.setTypeface(Typeface.create(this.labelView.getTypeface(), 700, this.labelView.getTypeface().getStyle() == 2));
            } else {
                this.labelView.setTypeface((Typeface)null, 1);
            }
        } else {
            // Style 0 on a null typeface resets the label to the default normal face, dropping any
            // family used above.
            this.labelView.setTypeface((Typeface)null, 0);
        }

        this.surchargeView.setSelected(this.selected);
        this.trafficLightView.setSelected(this.selected);
        this.distanceView.setSelected(this.selected);
        this.splitView.setSelected(this.selected);
        this.labelView.setSelected(this.selected);
        this.timeView.setSelected(this.selected);
        this.timeUnitView.setSelected(this.selected);
        // Selected tabs get the red-green light icon and others the plain one. Bounds of 7 by 9 dp
        // are set by hand because setCompoundDrawables draws using the drawable's own bounds.
        if (this.selected) {
            Drawable drawable = ResourcesCompat.getDrawable(this.context.getResources(), com.didi.sdk.psgroutechooser.R.drawable.route_red_green_light, null);
            if (drawable != null) {
                drawable.setBounds(0, 0, (int)CommonUtils.dip2px(this.context, 7.0F), (int)CommonUtils.dip2px(this.context, 9.0F));
                this.trafficLightView.setCompoundDrawables(drawable, null, null, null);
            }
        } else {
            Drawable drawable = ResourcesCompat.getDrawable(this.context.getResources(), com.didi.sdk.psgroutechooser.R.drawable.route_chooser_traffic_light_icon, null);
            if (drawable != null) {
                drawable.setBounds(0, 0, (int)CommonUtils.dip2px(this.context, 7.0F), (int)CommonUtils.dip2px(this.context, 9.0F));
                this.trafficLightView.setCompoundDrawables(drawable, null, null, null);
            }
        }


    }

    /**
     * Failure toasts use showShortInfo and success toasts showShortCompleted, all shown in the
     * item view's context.
     */
    @Override
    public void showCancelCollectFailedToast() {
        ToastHelper.showShortInfo(this.itemUiView.getContext(), com.didi.sdk.psgroutechooser.R.string.route_cancel_collect_failure);
    }

    @Override
    public void showCancelCollectSuccessToast() {
        ToastHelper.showShortCompleted(this.itemUiView.getContext(), com.didi.sdk.psgroutechooser.R.string.route_cancel_collect_success);
    }

    @Override
    public void showCollectFailedToast() {
        ToastHelper.showShortInfo(this.itemUiView.getContext(), com.didi.sdk.psgroutechooser.R.string.route_collect_failure);
    }

    @Override
    public void showCollectSucceedToast(@NonNull String msg) {
        // Unlike the other callbacks, this one shows the text the presenter passes in rather than
        // a fixed string resource.
        ToastHelper.showShortCompleted(this.itemUiView.getContext(), msg);
    }

    @Override
    public void showCollectSuccessToast() {
        ToastHelper.showShortCompleted(this.itemUiView.getContext(), com.didi.sdk.psgroutechooser.R.string.route_collect_success);
    }

    @Override
    public void showCollectUpdatedToast() {
        ToastHelper.showShortCompleted(this.itemUiView.getContext(), com.didi.sdk.psgroutechooser.R.string.route_collect_updated);
    }

    /**
     * INVISIBLE rather than GONE keeps each hidden view's space, so the tab keeps its size while
     * placeholders are shown. Corner radii are set on the placeholders each time loading starts.
     */
    public void showLoadingStyle(boolean isLoading) {
        if (isLoading) {
            this.labelView.setVisibility(View.INVISIBLE);
            this.labelLoadingView.setVisibility(View.VISIBLE);
            this.timeLayout.setVisibility(View.INVISIBLE);
            this.timeLoadingView.setVisibility(View.VISIBLE);
            CommonUtils.setViewBgDrawableCorner(this.timeLoadingView, 4.0F);
            this.infoLayout.setVisibility(View.INVISIBLE);
            this.infoLoadingView.setVisibility(View.VISIBLE);
            this.collectLoadingView.setVisibility(View.VISIBLE);
            this.collectStatusView.setVisibility(View.INVISIBLE);
            CommonUtils.setViewBgDrawableCorner(this.infoLoadingView, 2.5F);
        } else {
            this.labelView.setVisibility(View.VISIBLE);
            this.labelLoadingView.setVisibility(View.INVISIBLE);
            this.timeLayout.setVisibility(View.VISIBLE);
            this.timeLoadingView.setVisibility(View.INVISIBLE);
            this.infoLayout.setVisibility(View.VISIBLE);
            this.infoLoadingView.setVisibility(View.INVISIBLE);
            this.collectLoadingView.setVisibility(View.INVISIBLE);
            this.collectStatusView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The collect description is ignored in this tab.
     */
    @Override
    public void updateCollectDescription(@Nullable String description) {
    }

    /**
     * Called with the collect result. It sets the icon state, tells the collect listener, then
     * selects this tab just like a tap if it was not already selected.
     */
    @Override
    public void updateCollectView(boolean isCollect) {
        if (this.collectStatusView != null) {
            this.collectStatusView.setActivated(isCollect);
        }

        if (this.collectListener != null) {
            this.collectListener.onCollectClick(isCollect, this);
        }

        if (!this.selected && this.route != null) {
            Long routeId = route.getRouteId();
            this.container.updateSelectedItem(routeId);
            if (this.tabItemClickListener != null) {
                this.tabItemClickListener.onItemClick(this, this.route, this.position);
            }
        }
    }

    /**
     * Told of every collect result with the new state and the tab it came from.
     */
    public interface OnItemCollectListener {
        void onCollectClick(boolean isCollect, TabItemView tabItemView);
    }

    /**
     * Receives the tab, its route and its position when the tab becomes selected through a tap or
     * a collect result.
     */
    public interface OnTabItemClickListener {
        void onItemClick(TabItemView tabItemView, MRoute route, int pos);
    }

}
