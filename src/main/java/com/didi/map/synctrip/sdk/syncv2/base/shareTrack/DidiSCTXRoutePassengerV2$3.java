/*
 * Connects the route-select view to its owner. The view's capability questions are answered from
 * owner checks or the stage-change callback. Previewing a route redraws the map, and a confirmed
 * choice goes through selectRouteForOrder. A change of view type does one of three things: it
 * reports the traffic popup hidden, requests fresh route data with price on expansion, or restores
 * the navigation route and hides the price card on collapse. Re-confirm price cards open through
 * the stage callback with a listener bound to the route id.
 */
package com.didi.map.synctrip.sdk.syncv2.base.shareTrack;

import com.didi.common.map.util.CollectionUtil;
import com.didi.map.sdk.proto.passenger.RouteDetail;
import com.didi.map.synctrip.sdk.R;
import com.didi.map.synctrip.sdk.routedata.IRouteSelectAnimationListener;
import com.didi.map.synctrip.sdk.syncv2.base.shareTrack.traffic.enums.TrafficCloseReason;
import com.didi.map.synctrip.sdk.triplog.SyncTripTraceLog;
import com.didi.map.synctrip.sdk.view.RouteSelectView;
import com.didi.map.synctrip.sdk.view.RouteSelectViewType;

import java.util.List;

class DidiSCTXRoutePassengerV2$3 implements RouteSelectView.OnSelectRouteViewListener {
    public final DidiSCTXRoutePassengerV2 routePassenger;

    public DidiSCTXRoutePassengerV2$3(DidiSCTXRoutePassengerV2 dids) {
        this.routePassenger = dids;
    }

    @Override
    public final long getRouteSelectViewAnimationDuration() {
        // Without a stage-change callback the duration defaults to 350.
        return this.routePassenger.stageChangeCallback != null ? this.routePassenger.stageChangeCallback.getRouteSelectViewAnimationDuration() : 350;
    }

    @Override
    public final void gotoOnTripSelectRoutePage() {
        if (this.routePassenger.syncSceneCallback != null) {
            this.routePassenger.syncSceneCallback.gotoOnTripRouteSelectPage();
        }
    }

    @Override
    public final boolean isSupportReConfirmPriceCard() {
        return this.routePassenger.isSupportReConfirmPricePanel();
    }

    @Override
    public final boolean isSupportRecommendCard() {
        // Returns false when no stage-change callback is set.
        return this.routePassenger.stageChangeCallback != null && this.routePassenger.stageChangeCallback.isSupportRecommendCard();
    }

    @Override
    public final boolean isSupportShowHideMode() {
        return this.routePassenger.isScaleAnimationSupported();
    }

    @Override
    public final void onChangeSelectRoute(long routeId) {
        // A preview redraws only when there are at least two route details. With a null
        // navigationer, an empty list or a single route, nothing happens; with three routes, the
        // tapped id becomes the selected route. No order request is made here.
        if (this.routePassenger.navigationer != null && !CollectionUtil.isEmpty(this.routePassenger.navigationer.getCurrentRouteDetailList()) && this.routePassenger.navigationer.getCurrentRouteDetailList().size() != 1) {
            this.routePassenger.navigationer.chooseMultiRoute(String.valueOf(routeId), "click_select_route_view");
            // Route bubbles are refreshed only when scale animation is supported.
            if (this.routePassenger.isScaleAnimationSupported()) {
                this.routePassenger.navigationer.updateRouteBubble();
            }
            this.routePassenger.updateEtaAndDistance(true);
        }
    }

    @Override
    public final void onConfirmSelectRoute(long routeId) {
        // A direct confirm passes an empty param, unlike the price card's confirm, which passes
        // the card's param.
        this.routePassenger.selectRouteForOrder(routeId, "");
    }

    @Override
    public final void onSelectRouteAnimationChanged(boolean selectRouteAnimationIn, int keepHeight, int selectRouteType) {
        if (this.routePassenger.stageChangeCallback != null) {
            this.routePassenger.stageChangeCallback.onSelectRouteAnimationChanged(selectRouteAnimationIn, keepHeight, selectRouteType);
        }
    }

    @Override
    public final void onSelectRouteAnimationScaled(boolean selectRouteAnimationIn, IRouteSelectAnimationListener iRouteSelectAnimationListener) {
        if (this.routePassenger.stageChangeCallback != null) {
            this.routePassenger.stageChangeCallback.onSelectRouteAnimationScaled(selectRouteAnimationIn, iRouteSelectAnimationListener);
        }
    }

    @Override
    public final void onSelectRouteTypeChanged(RouteSelectViewType routeSelectViewType, boolean isShowTip, boolean isSkipRefreshNavigationer) {
        // RECOMMEND matches neither branch below, so reporting the traffic popup hidden is its
        // only effect.
        if (routeSelectViewType == RouteSelectViewType.RECOMMEND) {
            this.routePassenger.reportTrafficPopupHide(TrafficCloseReason.DIALOG, true);
        }
        if (routeSelectViewType == RouteSelectViewType.EXPANDED) {
            // An expansion with no controller callback does nothing.
            if (this.routePassenger.travellerControllerCallBack != null) {
                SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 - onSelectRouteTypeChanged doNewRequestGetRouteData isNeedPrice true...");
                this.routePassenger.travellerControllerCallBack.doNewRequestGetRouteData(true);
            }
        } else if (routeSelectViewType == RouteSelectViewType.COLLAPSED) {
            // Unless the caller skips it, collapsing redraws the current navigation route, which
            // discards any preview made in onChangeSelectRoute.
            if (!isSkipRefreshNavigationer) {
                this.routePassenger.navigationer.chooseMultiRoute(String.valueOf(this.routePassenger.navigationer.getCurrentNaviRouteId()), "click_select_route_view");
                this.routePassenger.updateEtaAndDistance(true);
            }
            // The tip toast shows only when the caller asks for it.
            if (isShowTip) {
                this.routePassenger.showTipToast(this.routePassenger.context, this.routePassenger.context.getString(R.string.current_route_select_toast_content));
            }
            // The price card is hidden on collapse only when the re-confirm price panel is
            // supported.
            if (this.routePassenger.isSupportReConfirmPricePanel()) {
                this.routePassenger.stageChangeCallback.hideReConfirmPriceCard();
            }
        }
    }

    @Override
    public final void showReConfirmPriceCard(long routeId, List<RouteDetail> routeDetailList) {
        if (this.routePassenger.stageChangeCallback != null) {
            // This overload also passes the route detail list; both overloads bind routeId into
            // the listener, so confirming acts on the route whose card was shown.
            this.routePassenger.stageChangeCallback.showReConfirmPriceCard(routeId, routeDetailList, new DidiSCTXRoutePassengerV2$3$2(this, routeId));
        }
    }

    @Override
    public final void showReConfirmPriceCard(long routeId) {
        if (this.routePassenger.stageChangeCallback != null) {
            this.routePassenger.stageChangeCallback.showReConfirmPriceCard(routeId, new DidiSCTXRoutePassengerV2$3$1(this, routeId));
        }
    }
}
