/*
 * Used when service is cancelled. It hides the reset button and publishes the current order's
 * start and end coordinates as route points. The force flag is ignored.
 */
package com.zenvinia.onecar.lorretro.component.reset.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.util.UiThreadHandler;
import com.zenvinia.onecar.business.car.CarOrderHelper;
import com.zenvinia.travel.psnger.model.response.CarOrder;

public class CarCancelServiceResetMapPresenter extends AbsResetMapPresenter {
    @Override
    public final boolean isSilent() {
        return false;
    }

    public CarCancelServiceResetMapPresenter(Activity activity) {
        super(activity);
    }

    @Override
    protected final void onInit(Bundle bundle) {
        super.onInit(bundle);
        view.hide(View.GONE);

        // The post runs the first refresh after the current UI-thread task, so it comes after
        // onInit and the setup that follows it.
        UiThreadHandler.post(() -> {
            refreshInitial();
        });

    }

    private void refreshInitial() {
        refreshMap(false);
    }

    /**
     * With no current order, the model is left unchanged and nothing is published. A missing start
     * or end address just drops that point. With neither address, an empty list is still
     * published. With both, the points are start then end.
     */
    @Override
    protected final void refreshMap(boolean force) {
        final CarOrder currentOrder = CarOrderHelper.getCurrentOrder();
        if (currentOrder == null) {
            return;
        }

        model.routePoints.clear();
        model.elementTags.clear();
        if (currentOrder.startAddress != null) {
            model.routePoints.add(new LatLng(currentOrder.startAddress.getLatitude(),
                    currentOrder.startAddress.getLongitude()));
        }

        if (currentOrder.endAddress != null) {
            model.routePoints.add(new LatLng(currentOrder.endAddress.getLatitude(),
                    currentOrder.endAddress.getLongitude()));
        }

        notifyModelChanged();
    }
}
