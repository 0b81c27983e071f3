/*
 * Watches the event-vote view opened for a jam bubble. It holds no icon and removes no marker, so
 * on hide it only resolves the close reason, clears the bubble status and empties both ids.
 */
package com.didi.map.synctrip.sdk.syncv2.base.shareTrack;

import com.didi.map.synctrip.sdk.syncv2.base.shareTrack.common.OnEventVoteViewChangedAdapter;
import com.didi.map.synctrip.sdk.syncv2.base.shareTrack.traffic.enums.BubbleTypeEnum;
import com.didi.map.synctrip.sdk.syncv2.base.shareTrack.traffic.enums.TrafficCloseReason;
import com.didi.map.synctrip.sdk.triplog.SyncTripTraceLog;

class DidiSCTXRoutePassengerV2$7 extends OnEventVoteViewChangedAdapter {
    public final DidiSCTXRoutePassengerV2 routePassenger;

    public DidiSCTXRoutePassengerV2$7(DidiSCTXRoutePassengerV2 routePassenger) {
        super();
        this.routePassenger = routePassenger;
    }

    @Override
    public final void onLayoutHeightChanged(String source, int bottomHeight) {
        // Heights are handled as in the traffic adapters, with the refresh deferred while an
        // XPanel change is running.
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
        SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 - jam onHideAll eventId: " + source);
        // The close reason is resolved before the bubble status is cleared. DEFAULT moves the
        // panel up, and any other reason is reset to DEFAULT.
        if (routePassenger.trafficCloseReason == TrafficCloseReason.DEFAULT) {
            routePassenger.resetXPanelForGoUp();
        } else {
            routePassenger.trafficCloseReason = TrafficCloseReason.DEFAULT;
        }

        if (routePassenger.navigationer != null) {
            routePassenger.navigationer.updateBubbleShowStatus(BubbleTypeEnum.NONE_BUBBLE);
        }
        // Emptying eventIdStr lets the bubble handler reopen this event.
        routePassenger.eventIdStr = "";
        routePassenger.routeIdStr = "";
    }
}
