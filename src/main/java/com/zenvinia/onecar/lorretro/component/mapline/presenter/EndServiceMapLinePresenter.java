/*
 * Draws a finished order through the map SDK's end-service entrance and republishes the drawn
 * points as an event. onInit hides the location marker, builds params from the current order,
 * registers this presenter for element updates and enters. If the order has an id but no finish
 * time yet, onInit also fetches the order detail. When it arrives, the finish time is written into
 * the params and the driver route is refreshed. Each element update joins driver and route points
 * into one array and publishes it with the current order id. The entrance field is shared by init,
 * the fetch callback and onPreDestroy, which leaves it.
 */
package com.zenvinia.onecar.lorretro.component.mapline.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.LatLng;
import com.didi.map.synctrip.sdk.MapEndServiceEntrance;
import com.didi.map.synctrip.sdk.bean.MapEndServiceInitParams;
import com.didi.map.synctrip.sdk.endservice.listeners.IMapElementsUpdateListener;
import com.didi.unifylogin.api.OneLoginFacade;
import com.zenvinia.onecar.business.car.CarOrderHelper;
import com.zenvinia.onecar.lorretro.net.LorreTroRequest;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.travel.psnger.core.order.OrderDetailListener;
import com.zenvinia.travel.psnger.model.response.CarOrder;

import java.util.ArrayList;
import java.util.List;

public class EndServiceMapLinePresenter
        extends AbsMapLinePresenter
        implements IMapElementsUpdateListener {
    private MapEndServiceEntrance entrance;
    private Map map;

    public EndServiceMapLinePresenter(BusinessContext businessContext) {
        super(businessContext.getContext());
        this.map = businessContext.getMap();
    }

    @Override
    protected final void onInit(Bundle bundle) {
        super.onInit(bundle);

        view.hideLocationMarker();

        MapEndServiceInitParams initParams = buildInitParams();
        if (initParams == null) {
            return;
        }
        entrance = new MapEndServiceEntrance(context, map, initParams);
        // Registered before enter(), so this presenter is attached from the entrance's first run.
        entrance.setMapElementsUpdateListener(this);
        entrance.enter();

        // The fetch is skipped when a finish time is already known (greater than 0) or there is no
        // order id. For example, finishTime 0 with an id present leads to a fetch.
        if (initParams.orderEndTime > 0 || TextUtils.isEmpty(initParams.orderId)) {
            return;
        }
        // The lambda captures the same params object that the entrance was created with.
        fetchOrder(context, initParams.orderId, carOrder -> onOrderLoaded(initParams, carOrder));
    }

    /**
     * This can arrive after onPreDestroy. The entrance is null then, so only the params field is
     * updated and no refresh happens.
     */
    private void onOrderLoaded(MapEndServiceInitParams initParams, CarOrder carOrder) {
        initParams.orderEndTime = carOrder.finishTime;
        if (entrance != null) {
            entrance.refreshDriverRoute();
        }
    }

    @Override
    protected final void onPreDestroy() {
        super.onPreDestroy();
        if (entrance != null) {
            entrance.leave();
            entrance = null;
        }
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
        // Falls back to 0 when the order has no driver or its driver id is null.
        initParams.driverId = carOrder.carDriver != null && carOrder.carDriver.did != null ?
                Long.parseLong(carOrder.carDriver.did) : 0;
        initParams.orderStartTime = carOrder.arriveTime;
        initParams.orderEndTime = carOrder.finishTime;
        initParams.startMarkerResId = R.drawable.oc_map_start_icon;
        initParams.endMarkerResId = R.drawable.oc_map_end_icon;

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
        return initParams;
    }

    /**
     * The callback fires only on success with a non-null order. Failure and error results are
     * dropped, so the finish time keeps its old value.
     */
    private void fetchOrder(Context context, String orderId, Callback callback) {
        LorreTroRequest.getOrderDetail(context, orderId, new OrderDetailListener() {
            @Override
            public final void onSuccess(CarOrder carOrder) {
                if (carOrder != null) {
                    callback.call(carOrder);
                }
            }

            @Override
            public final void onFail(int i, String s) {
            }

            @Override
            public final void onError(int i, String s) {
            }
        });
    }

    /**
     * Called by the entrance, which this presenter was registered with in onInit.
     */
    @Override
    public final void onMapElementsUpdated
            (List<LatLng> driverPoints, List<IMapElement> iMapElements, List<LatLng> routePoints) {
        // publish the driver's route for the current order
        String orderId = CarOrderHelper.getOrderId();
        // The id is read from the current order at update time, not from the init params. With no
        // id, nothing is published.
        if (TextUtils.isEmpty(orderId)) {
            return;
        }

        // Driver points come first, then route points. For example, 3 driver points and 5 route
        // points give an 8-element array. A null or empty list is simply skipped, and if both are
        // skipped nothing is published.
        ArrayList<LatLng> route = new ArrayList<>();
        if (driverPoints != null && !driverPoints.isEmpty()) {
            route.addAll(driverPoints);
        }
        if (routePoints != null && !routePoints.isEmpty()) {
            route.addAll(routePoints);
        }
        if (route.isEmpty()) {
            return;
        }
        LatLng[] routeArray = route.toArray(new LatLng[0]);
        Bundle bundle = new Bundle();
        // These two keys and the event name are what subscribers read.
        bundle.putString("extra_string_order_id", orderId);
        bundle.putSerializable("extra_latlng_array_route", routeArray);
        publishEvent("event_on_receive_driver_route", bundle);
    }

    /**
     * Lets fetchOrder hand the loaded order to the lambda from onInit.
     */
    private interface Callback {
        void call(CarOrder carOrder);
    }
}
