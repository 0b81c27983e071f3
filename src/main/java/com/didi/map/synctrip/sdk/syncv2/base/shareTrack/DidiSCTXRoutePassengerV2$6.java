/*
 * Watches a traffic icon's bottom event-vote view, with the same height handling and marker and
 * close-reason rules as the avoid-icon adapter. On hide it restores the icon's traffic-item show
 * state, the call the click handler uses for current-route icons. It also clears routeIdStr along
 * with eventIdStr.
 */
package com.didi.map.synctrip.sdk.syncv2.base.shareTrack;

import com.didi.common.map.model.MapTrafficIcon;
import com.didi.map.synctrip.sdk.syncv2.base.shareTrack.common.OnEventVoteViewChangedAdapter;
import com.didi.map.synctrip.sdk.syncv2.base.shareTrack.traffic.enums.BubbleTypeEnum;
import com.didi.map.synctrip.sdk.syncv2.base.shareTrack.traffic.enums.TrafficCloseReason;
import com.didi.map.synctrip.sdk.triplog.SyncTripTraceLog;

class DidiSCTXRoutePassengerV2$6 extends OnEventVoteViewChangedAdapter {
    public final DidiSCTXRoutePassengerV2 routePassenger;
    public final MapTrafficIcon trafficIcon;

    public DidiSCTXRoutePassengerV2$6(DidiSCTXRoutePassengerV2 routePassenger, MapTrafficIcon mapTrafficIcon) {
        super();
        this.routePassenger = routePassenger;
        this.trafficIcon = mapTrafficIcon;
    }

    @Override
    public final void onLayoutHeightChanged(String source, int bottomHeight) {
        // Heights count only while the vote view is open. Positive on-trip heights are stored, and
        // the refresh is deferred while isXPanelChanging is set.
        if (this.routePassenger.isEventVoteBottomViewOpen()) {
            if (routePassenger.travellerControllerCallBack != null) {
                routePassenger.travellerControllerCallBack.onLayoutHeightChanged(bottomHeight);
            }
            if (this.routePassenger.isOnTrip() && bottomHeight > 0) {
                this.routePassenger.latestBottomHeight = bottomHeight;

                // 当前用户正在点重点路况等XPanel操作，缓存最新的高度值
                if (this.routePassenger.isXPanelChanging) {
                    this.routePassenger.hasPendingHeightChange = true;
                } else {
                    this.routePassenger.hasPendingHeightChange = false;
                    routePassenger.postDelayedRefresh(bottomHeight);
                }

            }
        }
    }

    @Override
    public final void onHideAll(String source) {
        SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 - traffic onHideAll eventId: " + source);
        // The marker is removed only if the reason is not TRAFFIC and the close flag was already
        // set; after that, the flag is always true.
        if (routePassenger.trafficCloseReason != TrafficCloseReason.TRAFFIC && routePassenger.trafficCloseFlag) {
            routePassenger.trafficDialogWrapper.removeTrafficMarker();
        }
        if (!routePassenger.trafficCloseFlag) {
            routePassenger.trafficCloseFlag = true;
        }
        if (routePassenger.navigationer != null) {
            DidiPassengerNavigationerV2 didiPassengerNavigationer = routePassenger.navigationer;
            // The tapped item's show state is set back to true, undoing the false set on click.
            didiPassengerNavigationer.updateTrafficItemShowState(this.trafficIcon.getId(), this.trafficIcon.getSubId(), true);
            didiPassengerNavigationer.updateBubbleShowStatus(BubbleTypeEnum.NONE_BUBBLE);
        }
        // A DEFAULT reason resets the XPanel upward; any other reason is only consumed back to
        // DEFAULT.
        if (routePassenger.trafficCloseReason == TrafficCloseReason.DEFAULT) {
            routePassenger.resetXPanelForGoUp();
        } else {
            routePassenger.trafficCloseReason = TrafficCloseReason.DEFAULT;
        }
        // Emptying both ids stops any later tap from matching the duplicate check.
        routePassenger.routeIdStr = "";
        routePassenger.eventIdStr = "";
    }
}
