/*
 * Centers the map on the current order's start address at zoom 18, with route points and tags
 * cleared. Without an order or start address, nothing is published. force is ignored.
 */
package com.zenvinia.onecar.lorretro.component.reset.presenter;

import android.app.Activity;

import com.didi.common.map.model.LatLng;
import com.zenvinia.onecar.business.car.CarOrderHelper;
import com.zenvinia.travel.psnger.model.response.CarOrder;

public class CarWaitResetMapPresenter extends AbsResetMapPresenter {
    public CarWaitResetMapPresenter(Activity activity) {
        super(activity);
    }

    @Override
    protected final void refreshMap(boolean force) {
        CarOrder order = CarOrderHelper.getCurrentOrder();
        if (order == null || order.startAddress == null) {
            return;
        }
        model.routePoints.clear();
        model.elementTags.clear();

        model.center = new LatLng(order.startAddress.getLatitude(), order.startAddress.getLongitude());
        model.zoom = 18;
        notifyModelChanged();
    }

}
