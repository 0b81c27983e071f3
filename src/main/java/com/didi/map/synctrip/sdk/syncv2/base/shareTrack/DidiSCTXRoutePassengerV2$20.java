/*
 * Callback for a route selection made from the route-select view. Success and failure are posted
 * to the owner's main handler, so their state changes run on that handler's thread. onStart runs
 * directly, showing progress and stopping the view's timer. Failure clears the pending
 * route-change state, restores the current navigation route, resets the view's selection and
 * restarts its timer. Success records a pending change.
 */
package com.didi.map.synctrip.sdk.syncv2.base.shareTrack;

import android.text.TextUtils;

import com.didi.map.synctrip.sdk.R;
import com.didi.map.synctrip.sdk.syncv2.base.callBack.SyncSelectRouteCallback;

class DidiSCTXRoutePassengerV2$20 implements SyncSelectRouteCallback {
    public final DidiSCTXRoutePassengerV2 owner;

    public DidiSCTXRoutePassengerV2$20(DidiSCTXRoutePassengerV2 dids) {
        this.owner = dids;
    }

    @Override
    public final void onSelectFail(int errorCode, String errorMessage, final String toast) {
        this.owner.mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                DidiSCTXRoutePassengerV2$20.this.owner.isGettingRouteChangeResult = false;
                DidiSCTXRoutePassengerV2$20.this.owner.overTimeStart = 0L;
                // The restore uses the source string "click_select_route_view" instead of a dialog
                // close reason.
                DidiSCTXRoutePassengerV2$20.this.owner.navigationer.chooseMultiRoute(String.valueOf(DidiSCTXRoutePassengerV2$20.this.owner.navigationer.getCurrentNaviRouteId()), "click_select_route_view");
                DidiSCTXRoutePassengerV2$20.this.owner.updateEtaAndDistance(true);
                // The view's highlighted route is reset to the navigation route only when
                // isRouteSwitchPanelSupported(false) holds.
                if (DidiSCTXRoutePassengerV2$20.this.owner.isRouteSwitchPanelSupported(false)) {
                    DidiSCTXRoutePassengerV2$20.this.owner.routeSelectView.setSelectRouteId(DidiSCTXRoutePassengerV2$20.this.owner.navigationer.getCurrentNaviRouteId());
                }
                if (DidiSCTXRoutePassengerV2$20.this.owner.progressDialog != null) {
                    DidiSCTXRoutePassengerV2$20.this.owner.progressDialog.dismiss();
                }
                // This pairs with stopTimer in onStart, so a failed request restarts the view's
                // timer.
                DidiSCTXRoutePassengerV2$20.this.owner.routeSelectView.resumeTimer();

                String str;
                // Failure always shows a toast: the server text when it is non-empty, otherwise
                // the generic request-failure string.
                if (!TextUtils.isEmpty(toast)) {
                    str = toast;
                    DidiSCTXRoutePassengerV2$20.this.owner.showTipToast(DidiSCTXRoutePassengerV2$20.this.owner.context, str);
                } else {
                    str = DidiSCTXRoutePassengerV2$20.this.owner.context.getString(R.string.route_select_request_failure_text);
                    DidiSCTXRoutePassengerV2$20.this.owner.showTipToast(DidiSCTXRoutePassengerV2$20.this.owner.context, str);
                }
            }
        });
    }

    @Override
    public final void onSelectSuccess(final long index, String selectFromSource) {
        this.owner.mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                // The flag and timestamp match the dialog path's success; the view's timer,
                // stopped in onStart, is not resumed here.
                DidiSCTXRoutePassengerV2$20.this.owner.isGettingRouteChangeResult = true;
                DidiSCTXRoutePassengerV2$20.this.owner.overTimeStart = System.currentTimeMillis();
                if (DidiSCTXRoutePassengerV2$20.this.owner.travellerControllerCallBack != null) {
                    DidiSCTXRoutePassengerV2$20.this.owner.travellerControllerCallBack.onChangeLoopInterVal(false);
                }
            }
        });
    }

    @Override
    public final void onStart() {
        this.owner.showRouteChangingProgress();
        this.owner.routeSelectView.stopTimer();
    }
}
