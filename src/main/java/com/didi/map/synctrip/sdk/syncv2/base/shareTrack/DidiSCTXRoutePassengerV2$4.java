/*
 * Handles taps on map elements for the passenger route view: block (jam) bubbles and traffic icons
 * each open a bottom popup, and annotation and POI taps are ignored. Both handlers first refuse
 * the tap while the route-select dialog is showing or the select-route view is expanded with a
 * recommendation, showing a toast instead. They then skip a tap on the event whose vote view is
 * already open. Otherwise they close any open real-picture dialog, report the click and update the
 * navigationer's bubble state. On trip they resize the XPanel and show the popup from its open
 * callback; off trip they lower the XPanel and show the popup at once.
 */
package com.didi.map.synctrip.sdk.syncv2.base.shareTrack;

import android.text.TextUtils;

import com.didi.common.map.Map;
import com.didi.common.map.bubble.BaseClickBubbleParam;
import com.didi.common.map.bubble.ClickBlockBubbleParam;
import com.didi.common.map.model.MapAnnotation;
import com.didi.common.map.model.MapTrafficIcon;
import com.didi.map.sdk.proto.passenger.RouteDetail;
import com.didi.map.synctrip.sdk.R;
import com.didi.map.synctrip.sdk.syncv2.base.callBack.CloseType;
import com.didi.map.synctrip.sdk.syncv2.base.shareTrack.traffic.TrafficDialogWrapper;
import com.didi.map.synctrip.sdk.syncv2.base.shareTrack.traffic.enums.BubbleTypeEnum;
import com.didi.map.synctrip.sdk.syncv2.base.shareTrack.traffic.enums.TrafficCloseReason;
import com.didi.map.synctrip.sdk.triplog.SyncTripTraceLog;
import com.didi.map.synctrip.sdk.utils.SyncTripRealPicUtil;
import com.didi.sdk.keyreport.ui.widge.popupdialog.IBottomPopupWindowDialog;
import com.didi.sdk.util.ToastHelper;

/**
 * Reads and writes the owning route passenger's fields directly, such as isXPanelChanging and
 * eventIdStr, so its state is shared with the event-vote adapters that clear those fields on hide.
 */
class DidiSCTXRoutePassengerV2$4 implements Map.OnMapElementClickListener {
    public final DidiSCTXRoutePassengerV2 routePassenger;

    public DidiSCTXRoutePassengerV2$4(DidiSCTXRoutePassengerV2 routePassenger) {
        this.routePassenger = routePassenger;
    }

    /**
     * 重点路况、拥堵、事件气泡点击回调
     */
    @Override
    public final void onClickBubble(BaseClickBubbleParam param) {
        SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 - onClickBubble param: " + param);

        // Both guards show the same toast and return before any bubble state changes. When context
        // is null the toast is skipped, but the tap is still dropped.
        if (routePassenger.routeSelectDialog != null && routePassenger.routeSelectDialog.isShowing()) {
            SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 - onClickBubble routeSelectDialog.isShowing...");
            if (routePassenger.context != null) {
                ToastHelper.showShortInfo(
                        routePassenger.context.getApplicationContext(),
                        routePassenger.context.getString(R.string.sync_jam_and_traffic_dialog_before_multi)
                );
            }
            return;
        }

        if (routePassenger.routeSelectView != null && routePassenger.routeSelectView.isSelectRouteViewExpandedAndRecommend()) {
            SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 - onTrafficIconClick routeSelectView.isShowing");
            if (routePassenger.context != null) {
                ToastHelper.showShortInfo(
                        routePassenger.context.getApplicationContext(),
                        routePassenger.context.getString(R.string.sync_jam_and_traffic_dialog_before_multi)
                );
            }
            return;
        }

        // 拥堵、事件气泡点击处理
        if (param instanceof ClickBlockBubbleParam) {
            // Only block bubble params are handled; any other BaseClickBubbleParam subtype does
            // nothing beyond the log.
            ClickBlockBubbleParam blockBubbleParam = (ClickBlockBubbleParam)param;
            // Compares eventIdStr with the tapped eventId as text, so eventIdStr "123" and eventId
            // 123 match and a re-tap on the event already open returns early. An empty eventIdStr,
            // which every onHideAll handler sets, never matches.
            if (routePassenger.trafficDialogWrapper != null &&
                    routePassenger.trafficDialogWrapper.isEventVoteBottomViewOpen() &&
                    !TextUtils.isEmpty(routePassenger.eventIdStr) &&
                    routePassenger.eventIdStr.equals(String.valueOf(blockBubbleParam.eventId))) {
                SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 - onTrafficIconClick trafficDialog.isShowing and eventId: " + routePassenger.eventIdStr);
                return;
            }

            // Without both the dialog wrapper and the navigationer, the tap is dropped silently
            // after the log.
            if (routePassenger.trafficDialogWrapper != null && routePassenger.navigationer != null) {
                // An open real-picture dialog is closed first, and the init info's callback, when
                // present, is told it closed with CloseType.TRAFFICDIALOG.
                if (SyncTripRealPicUtil.isRealDialogOpen()) {
                    SyncTripRealPicUtil.closeRealPicDialog();
                    if (routePassenger.initInfo != null && routePassenger.initInfo.getRealPicCallback() != null) {
                        routePassenger.initInfo.getRealPicCallback().onCloseRealPicDialog(CloseType.TRAFFICDIALOG);
                    }
                }

                // 先移除之前路况气泡显示
                routePassenger.trafficDialogWrapper.removeTrafficMarker();

                // 上报
                routePassenger.trafficTrackReport.onTrafficBubbleClick(blockBubbleParam);

                // Marks the jam bubble as the live bubble; the onHideAll handlers set it back to
                // NONE_BUBBLE.
                routePassenger.navigationer.updateBubbleShowStatus(BubbleTypeEnum.ALIVE_JAM_BUBBLE);

                // The popup content is built before the branch, so the XPanel callback below can
                // capture it.
                IBottomPopupWindowDialog.ExtendData oneContentParams = new IBottomPopupWindowDialog.ExtendData();
                oneContentParams.eventDetail = TrafficDialogWrapper.getEventDetailFromClickBlockBubbleParam(routePassenger.context, blockBubbleParam);

                // On trip, isXPanelChanging is raised, which makes the vote views' height handlers
                // defer their refresh. The popup is shown only from the onXPanelOpen callback
                // passed to changeXPanelHeight with 164, and only if the wrapper still exists
                // then.
                if (routePassenger.isOnTrip()) {
                    routePassenger.isXPanelChanging = true;
                    routePassenger.changeXPanelHeight(164, new DidiSCTXRoutePassengerV2.TrafficUtilsXPanelUpdateCallBack() {
                        public void onXPanelOpen() {
                            if (routePassenger.trafficDialogWrapper != null) {
                                routePassenger.showBubbleClickPopup(blockBubbleParam, oneContentParams);
                            }
                        }

                        // A panel close shows no popup.
                        public void onXPanelClose() {
                        }
                    });
                    // Passes true here, where the traffic-icon handler passes false.
                    routePassenger.reportTrafficPopupHide(TrafficCloseReason.TRAFFIC, true);
                } else {
                    // Off trip, the popup is shown synchronously after lowering the XPanel, and
                    // isXPanelChanging is left untouched.
                    routePassenger.reportTrafficPopupHide(TrafficCloseReason.TRAFFIC, true);
                    routePassenger.goDownXPanel();
                    this.routePassenger.showBubbleClickPopup(blockBubbleParam, oneContentParams);
                }
            }

        }
    }

    /**
     * 路况图标点击回调
     */
    @Override
    public final void onTrafficIconClick(MapTrafficIcon mapTrafficIcon) {

        // True only when the response and its orderStage are non-null and orderStage equals 4; a
        // null response or stage gives false.
        boolean isOrderStateSendOff = (routePassenger.orderRouteResponse != null && routePassenger.orderRouteResponse.orderStage != null && routePassenger.orderRouteResponse.orderStage == 4);
        boolean isInCurOrderRoute = false;

        // Searches the order's RouteDetailList for the icon's routeId. For example, an icon with
        // routeId 77 matches only a detail whose routeId is 77, while a null icon or a routeId of
        // 0 leaves isInCurOrderRoute false.
        if (mapTrafficIcon != null && mapTrafficIcon.getRouteId() != 0 && routePassenger.orderRouteResponse != null) {
            for (RouteDetail routeDetail : routePassenger.orderRouteResponse.RouteDetailList) {
                if (routeDetail.routeId != null && routeDetail.routeId == mapTrafficIcon.getRouteId()) {
                    isInCurOrderRoute = true;
                    break;
                }
            }
        }

        // 不是当前路线的路况且不在送驾阶段，则不弹气泡
        if (!isInCurOrderRoute && !isOrderStateSendOff) {
            SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 - onTrafficIconClick not in SendOff stage");
            return;
        }

        SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 - onTrafficIconClick mapTrafficIcon: " + mapTrafficIcon);

        // These are the same two guards as in the bubble handler, checked only after the route
        // filter passes.
        if (routePassenger.routeSelectDialog != null && routePassenger.routeSelectDialog.isShowing()) {
            SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 - onTrafficIconClick routeSelectDialog.isShowing");
            if (routePassenger.context != null) {
                ToastHelper.showShortInfo(
                        routePassenger.context.getApplicationContext(),
                        routePassenger.context.getString(R.string.sync_jam_and_traffic_dialog_before_multi)
                );
            }
            return;
        }

        if (routePassenger.routeSelectView != null && routePassenger.routeSelectView.isSelectRouteViewExpandedAndRecommend()) {
            SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 - onTrafficIconClick routeSelectView.isShowing");
            if (routePassenger.context != null) {
                ToastHelper.showShortInfo(
                        routePassenger.context.getApplicationContext(),
                        routePassenger.context.getString(R.string.sync_jam_and_traffic_dialog_before_multi)
                );
            }
            return;
        }

        // Unlike the bubble path, the duplicate check also requires the icon to be on the current
        // route, so an off-route icon with the open event's id falls through and is shown again.
        if (routePassenger.trafficDialogWrapper != null &&
                routePassenger.trafficDialogWrapper.isEventVoteBottomViewOpen() &&
                !TextUtils.isEmpty(routePassenger.eventIdStr) &&
                routePassenger.eventIdStr.equals(String.valueOf(mapTrafficIcon.getId())) && isInCurOrderRoute) {
            SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 - onTrafficIconClick trafficDialog.isShowing and eventId: " + routePassenger.eventIdStr);
            return;
        }

        // A null icon, wrapper or navigationer ends the handler here. Otherwise the real-picture
        // dialog is closed as in the bubble handler.
        if (mapTrafficIcon != null && routePassenger.trafficDialogWrapper != null && routePassenger.navigationer != null) {
            if (SyncTripRealPicUtil.isRealDialogOpen()) {
                SyncTripRealPicUtil.closeRealPicDialog();
                if (routePassenger.initInfo != null && routePassenger.initInfo.getRealPicCallback() != null) {
                    routePassenger.initInfo.getRealPicCallback().onCloseRealPicDialog(CloseType.TRAFFICDIALOG);
                }
            }

            // Icons raised from a bubble are reported as a bubble click. Other icons are reported
            // as an icon click, with an off-route flag and the order response.
            if (mapTrafficIcon.isFromBubble()){
                routePassenger.trafficTrackReport.onTrafficBubbleClick(mapTrafficIcon);
            } else{
                // 上报
                routePassenger.trafficTrackReport.onTrafficIconClick(mapTrafficIcon, !isInCurOrderRoute, routePassenger.orderRouteResponse);
            }

            // Sets the tapped item's show state to false, through the traffic-item call for
            // current-route icons and the avoid-icon call for others. The onHideAll handlers call
            // these same methods with true.
            if (isInCurOrderRoute) {
                routePassenger.navigationer.updateTrafficItemShowState(mapTrafficIcon.getId(), mapTrafficIcon.getSubId(), false);
            } else {
                routePassenger.navigationer.updateRouteAvoidIconState(mapTrafficIcon.getId(), mapTrafficIcon.getSubId(), false);
            }

            routePassenger.navigationer.updateBubbleShowStatus(BubbleTypeEnum.TRAFFIC_BUBBLE);
            // The second argument is true when the icon is off the current route.
            routePassenger.trafficDialogWrapper.addTrafficMarker(mapTrafficIcon, !isInCurOrderRoute);

            if (routePassenger.isOnTrip()) {
                routePassenger.isXPanelChanging = true;
                // The flag is copied into a final local so the anonymous callback can read it.
                final boolean inCurrentRoute = isInCurOrderRoute;
                routePassenger.changeXPanelHeight(164, new DidiSCTXRoutePassengerV2.TrafficUtilsXPanelUpdateCallBack() {
                    // Chooses the current-route popup or the non-route popup once the panel opens.
                    public void onXPanelOpen() {
                        if (routePassenger.trafficDialogWrapper != null) {
                            if (inCurrentRoute) {
                                routePassenger.showTrafficIconPopup(mapTrafficIcon);
                            } else {
                                routePassenger.showNonRouteTrafficIconPopup(mapTrafficIcon);
                            }
                        }
                    }

                    public void onXPanelClose() {
                    }
                });
                // Passes false here, where the bubble handler passes true.
                routePassenger.reportTrafficPopupHide(TrafficCloseReason.TRAFFIC, false);
            } else {
                routePassenger.reportTrafficPopupHide(TrafficCloseReason.TRAFFIC, false);
                // Off trip, the XPanel is lowered and the matching popup is shown at once.
                routePassenger.goDownXPanel();

                if (isInCurOrderRoute) {
                    this.routePassenger.showTrafficIconPopup(mapTrafficIcon);
                } else {
                    this.routePassenger.showNonRouteTrafficIconPopup(mapTrafficIcon);
                }
            }
        }
    }

    /**
     * Annotation taps and POI taps are ignored.
     */
    @Override
    public final void onAnnoClick(MapAnnotation mapAnnotation) {
    }

    @Override
    public final void onPoiIconClick(String id) {
    }
}
