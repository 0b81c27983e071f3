/*
 * Shows the start and end markers of a canceled order through the map SDK's end-service entrance,
 * with onlyDrawMarkers set. onInit hides the user's location marker, then builds entrance
 * parameters from the current order and the login store, and enters. If there is no current order,
 * nothing further is drawn. onPreDestroy leaves the entrance and drops it; the entrance field is
 * the only state the two calls share.
 */
package com.zenvinia.onecar.lorretro.component.mapline.presenter;

import android.os.Bundle;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.map.synctrip.sdk.MapEndServiceEntrance;
import com.didi.map.synctrip.sdk.bean.MapEndServiceInitParams;
import com.didi.unifylogin.api.OneLoginFacade;
import com.zenvinia.onecar.business.car.CarOrderHelper;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.travel.psnger.model.response.CarOrder;

public class CanceledServiceMapLinePresenter extends AbsMapLinePresenter {
    private MapEndServiceEntrance entrance;
    private Map map;

    public CanceledServiceMapLinePresenter(BusinessContext businessContext) {
        super(businessContext.getContext());
        this.map = businessContext.getMap();
    }

    @Override
    protected final void onInit(Bundle bundle) {
        super.onInit(bundle);

        // This runs before the order check, so the location marker stays hidden even when no order
        // exists.
        view.hideLocationMarker();

        MapEndServiceInitParams initParams = buildInitParams();
        // Returning here leaves entrance null, and onPreDestroy checks for that.
        if (initParams == null) {
            return;
        }
        entrance = new MapEndServiceEntrance(context, map, initParams);
        entrance.enter();
    }

    private MapEndServiceInitParams buildInitParams() {
        CarOrder carOrder = CarOrderHelper.getCurrentOrder();
        if (carOrder == null) {
            return null;
        }
        MapEndServiceInitParams initParams = new MapEndServiceInitParams();
        initParams.userId = OneLoginFacade.getStore().getUid();
        initParams.token = OneLoginFacade.getStore().getToken();
        initParams.psgerPhoneNum = OneLoginFacade.getStore().getPhone();
        initParams.orderId = carOrder.getOid();
        initParams.productId = carOrder.getProductId();
        // Parsed only when a driver exists and its id is non-null and non-empty; otherwise 0. For
        // example, "123" gives 123L and "" gives 0. A non-numeric id makes Long.parseLong throw
        // out of onInit.
        initParams.driverId = carOrder.carDriver != null && carOrder.carDriver.did != null
                && !carOrder.carDriver.did.isEmpty() ?
                Long.parseLong(carOrder.carDriver.did) : 0;
        initParams.orderStartTime = carOrder.arriveTime;
        initParams.orderEndTime = carOrder.finishTime;
        initParams.startMarkerResId = R.drawable.oc_map_start_icon;
        initParams.endMarkerResId = R.drawable.oc_map_end_icon;
        // A missing start or end address leaves that point and name unset on the params.
        if (carOrder.startAddress != null) {
            initParams.orderStartLatLng = new LatLng(
                    carOrder.startAddress.getLatitude(), carOrder.startAddress.getLongitude());
            initParams.orderStartAddrName = carOrder.startAddress.displayName;
        }
        if (carOrder.endAddress != null) {
            initParams.orderEndLatLng = new LatLng(
                    carOrder.endAddress.getLatitude(), carOrder.endAddress.getLongitude());
            initParams.orderEndAddrName = carOrder.endAddress.displayName;

        }

        // This flag separates this presenter from the end-service one, which builds the same
        // params without setting it.
        initParams.onlyDrawMarkers = true;
        return initParams;
    }

    @Override
    protected final void onPreDestroy() {
        super.onPreDestroy();
        // The null check covers an onInit that returned early and a second destroy.
        if (entrance != null) {
            entrance.leave();
            entrance = null;
        }
    }
}
