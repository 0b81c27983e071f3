/*
 * Posted by RecoveryDetail with a one-second delay, and opens the chosen order page. If the
 * order's map vendor differs from the current map, it first re-creates the map and lets
 * RecoveryMapReadyCallback finish once the map is ready; otherwise it navigates at once.
 * Navigation dismisses the progress dialog, publishes the home map flow clear event, and
 * transitions with the prepared bundle plus the business id.
 */
package com.zenvinia.onecar.business.car.recovery;

import android.content.Intent;
import android.os.Bundle;

import com.didi.common.map.MapVendor;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.business.car.ui.dialog.RecoveryDialog;
import com.zenvinia.onecar.utils.LogUtil;
import com.zenvinia.onecar.utils.SdkMapTypeHelper;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.util.MapUtils;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;

import java.util.HashMap;
import java.util.Map;

class RecoveryNavigateTask implements Runnable {
    final RecoveryDetail detail;
    final String mapVendorName;
    final BusinessContext context;
    final Bundle bundle;
    final String sid;
    final Class fragmentClass;

    RecoveryNavigateTask(RecoveryDetail detail, String mapVendorName, BusinessContext context, Bundle bundle, String sid, Class fragmentClass) {
        this.detail = detail;
        this.mapVendorName = mapVendorName;
        this.context = context;
        this.bundle = bundle;
        this.sid = sid;
        this.fragmentClass = fragmentClass;
    }


    @Override
    public void run() {
        LogUtil.logDebugRemote("RecoveryDetail run");
        MapVendor currentMapVendor = SdkMapTypeHelper.vendorFromName(mapVendorName);
        // The order's vendor name is first turned into a MapVendor; MapUtils then decides whether
        // it differs from the current map's vendor.
        if (MapUtils.isMapVendorSwitch(context.getMap().getMapVendor(), currentMapVendor)) {
            LogUtil.logDebugRemote("RecoveryDetail switchMap: ".concat(String.valueOf(currentMapVendor)));
            context.getMapFlowView().startInitMap(currentMapVendor, new RecoveryMapReadyCallback(this));
        } else {
            navigateToTarget();
        }
    }

    final void navigateToTarget() {
        RecoveryDialog.getInstance().dismissProgressDialog();
        BaseEventPublisher.getPublisher().publish("event_clear_home_map_flow");
        Intent intent = new Intent();
        // The sid is written into the bundle object handed over by RecoveryDetail, which is then
        // copied into the intent.
        bundle.putString("extra_base_current_sid", sid);
        intent.putExtras(bundle);
        intent.setClass(context.getContext(), fragmentClass);
        context.getNavigation().transition(context, intent);
        if (detail.recovering) {
            Map params = new HashMap();
            params.put("oid", DDTravelOrderStore.getOrderId());
        }
    }
}
