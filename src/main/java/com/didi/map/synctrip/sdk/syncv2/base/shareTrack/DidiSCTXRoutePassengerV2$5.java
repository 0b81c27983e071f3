/*
 * Watches a traffic icon's bottom event-vote view. It forwards height changes to the traveller
 * callback and on-trip refresh logic. On hide it may remove the marker, restores the icon's
 * avoid-icon state, clears the bubble status and resets the shared close state.
 */
package com.didi.map.synctrip.sdk.syncv2.base.shareTrack;

import com.didi.common.map.model.MapTrafficIcon;
import com.didi.map.synctrip.sdk.syncv2.base.shareTrack.common.OnEventVoteViewChangedAdapter;
import com.didi.map.synctrip.sdk.syncv2.base.shareTrack.traffic.enums.BubbleTypeEnum;
import com.didi.map.synctrip.sdk.syncv2.base.shareTrack.traffic.enums.TrafficCloseReason;
import com.didi.map.synctrip.sdk.triplog.SyncTripTraceLog;

class DidiSCTXRoutePassengerV2$5 extends OnEventVoteViewChangedAdapter {
    public final DidiSCTXRoutePassengerV2 routePassenger;
    /**
     * This is the icon whose avoid-icon state is set back to true on hide.
     */
    public final MapTrafficIcon trafficIcon;

    public DidiSCTXRoutePassengerV2$5(DidiSCTXRoutePassengerV2 routePassenger, MapTrafficIcon mapTrafficIcon) {
        super();
        this.routePassenger = routePassenger;
        this.trafficIcon = mapTrafficIcon;
    }

    @Override
    public final void onLayoutHeightChanged(String source, int bottomHeight) {
        // Heights count only while the vote view is open. On trip, a positive height is stored in
        // latestBottomHeight. While an XPanel change runs, the refresh is deferred through
        // hasPendingHeightChange; otherwise it is posted now. A height of 0 still reaches the
        // callback but is not stored.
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
        // The marker is removed only when the reason is not TRAFFIC and trafficCloseFlag is
        // already true. On a first hide with the flag false, the marker stays and the flag is then
        // set.
        if (this.routePassenger.trafficCloseReason != TrafficCloseReason.TRAFFIC && this.routePassenger.trafficCloseFlag) {
            this.routePassenger.trafficDialogWrapper.removeTrafficMarker();
        }
        if (!this.routePassenger.trafficCloseFlag) {
            this.routePassenger.trafficCloseFlag = true;
        }
        if (this.routePassenger.navigationer != null) {
            DidiPassengerNavigationerV2 didiPassengerNavigationer = this.routePassenger.navigationer;
            didiPassengerNavigationer.updateRouteAvoidIconState(this.trafficIcon.getId(), this.trafficIcon.getSubId(), true);
            didiPassengerNavigationer.updateBubbleShowStatus(BubbleTypeEnum.NONE_BUBBLE);
        }

        // A DEFAULT reason moves the XPanel back up. Any other reason is consumed and reset to
        // DEFAULT without moving it, so the next hide starts from DEFAULT.
        if (this.routePassenger.trafficCloseReason == TrafficCloseReason.DEFAULT) {
            this.routePassenger.resetXPanelForGoUp();
        } else {
            this.routePassenger.trafficCloseReason = TrafficCloseReason.DEFAULT;
        }
        // Clearing eventIdStr lets the click handlers open this event again.
        this.routePassenger.eventIdStr = "";
    }
}
