/*
 * Handles the result of a walking-route request for getting off early. On a usable success it
 * redraws the walking line through the controller's walk navigation manager and, on the first
 * success only, reports trip and walk figures as an analytics event; on failure or an unusable
 * result it hides the walk cost instead. The speed, distance and ETA values captured at
 * construction are used only for that report.
 */
package com.didi.map.synctrip.sdk.syncv2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.map.synctrip.sdk.triplog.SyncTripTraceLog;
import com.didi.map.synctrip.sdk.utils.ApolloUtil;
import com.didi.map.synctrip.sdk.utils.SyncTripOmegaUtil;
import com.didi.sdk.walknavigationline.WalkNavigationLineCallback;
import com.didi.sdk.walknavigationline.WalkNavigationParams;
import com.didi.map.sdk.proto.passenger.DoubleGeo;

import java.util.HashMap;
import java.util.List;

class TravelControllerV2$10 implements WalkNavigationLineCallback {
    /**
     * Holds two values: index 0 is reported as eda and index 1 as eta.
     */
    public final /* synthetic */ int[] val$eda;
    public final /* synthetic */ int val$etaNow;
    public final /* synthetic */ double val$distanceNow;
    public final /* synthetic */ int val$speed;
    public final /* synthetic */ float val$speedNow;
    public final /* synthetic */ int val$distance;
    public final /* synthetic */ int val$edaNow;
    public final /* synthetic */ TravelControllerV2 this$0;

    public TravelControllerV2$10(TravelControllerV2 controller, int speed, int distance, int[] eda, float speedNow, double distanceNow, int edaNow, int etaNow) {
        this.this$0 = controller;
        this.val$speed = speed;
        this.val$distance = distance;
        this.val$eda = eda;
        this.val$speedNow = speedNow;
        this.val$distanceNow = distanceNow;
        this.val$edaNow = edaNow;
        this.val$etaNow = etaNow;
    }

    @Override
    public final void onSuccess(@NonNull WalkNavigationParams walkNavigationParams, @Nullable List<DoubleGeo> geos, int distance, int eta) {
        SyncTripTraceLog.i(hashCode() + " TravelControllerV2 onSuccess() geos size== " + (geos == null ? null : Integer.valueOf(geos.size())) + " distance== " + distance + " etaS== " + eta);
        // Assigned inside the condition below and read only after every earlier check there has
        // failed, so it is always set once past the return.
        int walkMaxEda;
        // the walk line is shown only when the walking distance is below the configured limit
        if (this.this$0.hasHideGetOffEarly || distance <= 0 || eta <= 0 || geos == null || geos.isEmpty() || (walkMaxEda = ApolloUtil.getGetOffEarlyWalkMaxEda()) <= distance) {
            // Also taken when the early drop-off was already hidden, when distance or eta is zero
            // or negative, or when the path is null or empty; with a limit of 500, a distance of
            // 500 hides and 499 draws.
            this.this$0.hideOnTripWalkCost();
            return;
        }
        // Without a manager nothing is drawn, yet the report below still runs.
        if (this.this$0.walkNavigationManager != null) {
            this.this$0.walkNavigationManager.removeWalkNavigationLine();
            this.this$0.walkNavigationManager.drawWalkNavigationLine(walkNavigationParams, geos, distance, eta);
        }
        // Reported only until the first success; the flag set below stops later reports.
        if (!this.this$0.successDisplayGetOffEarly) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("exp_name", "map_point_dropoff_Pedestriancost_v2");
            hashMap.put("exp_group", 1);
            Object object = this.this$0.initInfo == null ? "" : this.this$0.initInfo.getUserId();
            hashMap.put("uid", object);
            object = this.this$0.orderProperty == null ? "" : this.this$0.orderProperty.orderId;
            hashMap.put("order_id", object);
            hashMap.put("speed", this.val$speed);
            object = this.val$distance;
            hashMap.put("distance", object);
            hashMap.put("eda", this.val$eda[0]);
            hashMap.put("eta", this.val$eda[1]);
            object = walkMaxEda;
            hashMap.put("walk_eda", object);
            hashMap.put("speed_now", Float.valueOf(this.val$speedNow));
            hashMap.put("distance_now", this.val$distanceNow);
            hashMap.put("eda_now", this.val$edaNow);
            hashMap.put("eta_now", this.val$etaNow);
            // walk_eda_now carries this result's walking distance, while walk_eda holds the
            // configured limit.
            hashMap.put("walk_eda_now", distance);
            SyncTripOmegaUtil.map_ride_end_walk_guide_sw(hashMap);
        }
        this.this$0.successDisplayGetOffEarly = true;
    }

    @Override
    public final void onFail(int errorCode) {
        SyncTripTraceLog.i(hashCode() + " TravelControllerV2 onFail() error== " + errorCode);
        // Any request error hides the walk cost, the same as an unusable success.
        this.this$0.hideOnTripWalkCost();
    }
}
