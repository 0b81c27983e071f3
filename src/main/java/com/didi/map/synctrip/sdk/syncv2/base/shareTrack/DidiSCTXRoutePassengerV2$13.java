/*
 * Handles how the multi-route selection dialog closes. A close reason of 1 asks the select-route
 * model to switch the order's route to the chosen id, and the model then calls back in three
 * stages: onStart shows progress, success stores a pending route-change flag and timestamp, and
 * failure clears them and restores the current navigation route on the map. Any other reason only
 * redraws the current route and shows a toast. Dismissing the dialog returns the panel to its
 * upper position.
 */
package com.didi.map.synctrip.sdk.syncv2.base.shareTrack;

import android.content.Context;
import android.text.TextUtils;

import com.didi.map.synctrip.sdk.R;
import com.didi.map.synctrip.sdk.syncv2.base.callBack.SyncSelectRouteCallback;
import com.didi.map.synctrip.sdk.syncv2.base.shareTrack.common.DidiSyncTrackV2;
import com.didi.map.synctrip.sdk.syncv2.base.view.SyncMultiRouteSelectDialog;
import com.didi.map.synctrip.sdk.triplog.SyncTripTraceLog;
import com.didi.sdk.view.dialog.ProgressDialogFragment;

class DidiSCTXRoutePassengerV2$13 implements SyncMultiRouteSelectDialog.SyncMultiDialogListener {
    public final DidiSCTXRoutePassengerV2 routePassenger;

    public DidiSCTXRoutePassengerV2$13(DidiSCTXRoutePassengerV2 dids) {
        this.routePassenger = dids;
    }

    @Override
    public final void onRouteChangeReason(final int closeReason, long routeId) {
        int hashCode = hashCode();
        DidiSCTXRoutePassengerV2 passenger = this.routePassenger;
        SyncTripTraceLog.i(hashCode + " DidiSCTXRoutePassengerV2 --onDialogDissmiss dialogCloseResason=" + closeReason
                + "-currentNaviRouteId()=" + passenger.navigationer.getCurrentNaviRouteId() + "--routerId=" + routeId);
        // Only reason 1 sends a route-change request; any other value, such as 3, takes the else
        // branch and keeps the current navigation route.
        if (closeReason == 1) {
            passenger.selectRouteModel.selectRoute(passenger.orderProperty, "", routeId, "", new SyncSelectRouteCallback() {
                @Override
                public final void onSelectFail(int errorCode, String errorMessage, String toast) {
                    SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2 --selectRoute-Fail-errorCode=" + errorCode
                            + "--toast=" + toast);
                    DidiSCTXRoutePassengerV2 owner = DidiSCTXRoutePassengerV2$13.this.routePassenger;
                    // Failure undoes both values that onSelectSuccess sets: the flag goes back to
                    // false and overTimeStart back to 0.
                    owner.isGettingRouteChangeResult = false;
                    owner.overTimeStart = 0L;
                    DidiPassengerNavigationerV2 navigationer = owner.navigationer;
                    // The map is redrawn with the current navigation route selected, and the close
                    // reason is passed as a string, so reason 1 becomes "1".
                    navigationer.chooseMultiRoute(String.valueOf(navigationer.getCurrentNaviRouteId()), String.valueOf(closeReason));
                    owner.navigationer.updateRouteBubble();
                    owner.updateEtaAndDistance(true);
                    // This dismisses the progress shown by onStart below, if a progress dialog
                    // exists.
                    ProgressDialogFragment dialog = owner.progressDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // The server's toast is shown only when it is non-empty; otherwise the failure
                    // gives no message.
                    if (!TextUtils.isEmpty(toast)) {
                        owner.showTipToast(owner.context, toast);
                    }
                }

                @Override
                public final void onSelectSuccess(long selectedRouteId, String selectFromSource) {
                    SyncTripTraceLog.i(hashCode()
                            + " DidiSCTXRoutePassengerV2 --selectRoute---onSelectSuccess--routerId=" + selectedRouteId);
                    DidiSCTXRoutePassengerV2 owner = DidiSCTXRoutePassengerV2$13.this.routePassenger;
                    // Success does not redraw the map. It sets the flag and the current time so
                    // that the owner can act on them later.
                    owner.isGettingRouteChangeResult = true;
                    owner.overTimeStart = System.currentTimeMillis();
                    DidiSCTXRoutePassengerV2.TravellerControllerCallBack back = owner.travellerControllerCallBack;
                    if (back != null) {
                        back.onChangeLoopInterVal(false);
                    }
                }

                @Override
                public final void onStart() {
                    SyncTripTraceLog.i(hashCode() + " DidiSCTXRoutePassengerV2  selectRoute onStart()");
                    // The progress shown here is dismissed in onSelectFail above; the success path
                    // shown does not dismiss it.
                    DidiSCTXRoutePassengerV2$13.this.routePassenger.showRouteChangingProgress();
                }
            });
        } else {
            DidiPassengerNavigationerV2 navigationer = passenger.navigationer;
            navigationer.chooseMultiRoute(String.valueOf(navigationer.getCurrentNaviRouteId()), String.valueOf(closeReason));
            passenger.updateEtaAndDistance(true);
            Context context = passenger.context;
            passenger.showTipToast(context, context.getString(R.string.current_route_select_toast_content));
        }
        // Tracking runs after either branch, but only for reasons 1 and 3; every other reason is
        // left untracked.
        if (1 == closeReason || 3 == closeReason) {
            DidiSyncTrackV2.trackDialogClick(passenger.orderRouteResponse, routeId, passenger.orderProperty.getOrderId(), closeReason, false);
        }
    }

    @Override
    public final void onDialogDismiss() {
        this.routePassenger.resetXPanelForGoUp();
    }
}
