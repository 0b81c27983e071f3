/*
 * Base for car-sliding navigators. It keeps running and finished flags, the current order stat and
 * a single update listener, and leaves capacity requests and the pin-change listener to
 * subclasses. Here start, stop and finish only flip flags, and release and restoreState are empty
 * hooks for subclasses to override.
 */
package com.zenvinia.onecar.lorretro.component.mapflow.base.carsliding;

import android.content.Context;
import android.os.Bundle;

import com.didi.common.map.model.LatLng;
import com.didi.map.flow.component.departure.BasePinPoiChangedListener;
import com.didi.map.flow.component.sliding.IRequestCapacityCallback;
import com.didi.sdk.messagecenter.pb.OrderStat;

public abstract class AbsCarSlidingNavigator {
    protected Context context;
    protected boolean finished;
    protected boolean running;
    /**
     * This is null until setOrderStat runs; ConfirmMapFlowPresenter sets it to Bubble each time it
     * rebuilds its markers.
     */
    protected OrderStat orderStat = null;
    /**
     * A second setUpdateListener call replaces the first listener; only one is held.
     */
    protected IUpdateCarSlidingListener updateListener;

    public AbsCarSlidingNavigator(Context context) {
        this.context = context;
    }

    public void stop() {
        this.running = false;
    }

    public void start() {
        this.running = true;
    }

    public void finish() {
        this.finished = true;
    }

    public void release() {
    }

    public abstract void requestCapacity(LatLng latLng, IRequestCapacityCallback iRequestCapacityCallback);

    public final void setUpdateListener(IUpdateCarSlidingListener listener) {
        this.updateListener = listener;
    }

    public void setOrderStat(OrderStat orderStat) {
        this.orderStat = orderStat;
    }

    public void restoreState(Bundle state) {
    }

    public abstract BasePinPoiChangedListener getPinPoiChangedListener();
}
