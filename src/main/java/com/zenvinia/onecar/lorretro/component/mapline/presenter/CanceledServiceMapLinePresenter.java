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

/**
 * Drives the map for a cancelled order; it uses the same entrance as the end-of-service scene,
 * with q set to true.
 */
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

        // Hidden before any early return, so the marker stays hidden even with no current order.
        view.hideLocationMarker();

        MapEndServiceInitParams initParams = buildInitParams();
        // No current order means no entrance is created, and onPreDestroy then skips it.
        if (initParams == null) {
            return;
        }
        entrance = new MapEndServiceEntrance(context, map, initParams);
        entrance.a();
    }

    /**
     * Returns null only when there is no current order; missing addresses leave their fields
     * unset.
     */
    private MapEndServiceInitParams buildInitParams() {
        CarOrder carOrder = CarOrderHelper.getCurrentOrder();
        if (carOrder == null) {
            return null;
        }
        MapEndServiceInitParams initParams = new MapEndServiceInitParams();
        initParams.a = OneLoginFacade.b().f();
        initParams.b = OneLoginFacade.b().d();
        initParams.c = OneLoginFacade.b().b();
        initParams.d = carOrder.getOid();
        initParams.e = carOrder.getProductId();
        // A missing driver or driver id becomes 0.
        initParams.f = carOrder.carDriver != null && carOrder.carDriver.did != null ?
                Long.parseLong(carOrder.carDriver.did) : 0;
        initParams.g = carOrder.arriveTime;
        initParams.h = carOrder.finishTime;
        initParams.j = R.drawable.oc_map_start_icon;
        initParams.k = R.drawable.oc_map_end_icon;
        if (carOrder.startAddress != null) {
            initParams.l = new LatLng(
                    carOrder.startAddress.getLatitude(), carOrder.startAddress.getLongitude());
            initParams.m = carOrder.startAddress.displayName;
        }
        if (carOrder.endAddress != null) {
            initParams.n = new LatLng(
                    carOrder.endAddress.getLatitude(), carOrder.endAddress.getLongitude());
            initParams.o = carOrder.endAddress.displayName;

        }

        initParams.q = true;
        return initParams;
    }

    @Override
    protected final void onPreDestroy() {
        super.onPreDestroy();
        // Nulled after the call so a repeated onPreDestroy does nothing more.
        if (entrance != null) {
            entrance.b();
            entrance = null;
        }
    }
}
