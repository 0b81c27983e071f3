package com.didi.sdk.map.mappoiselect;

import com.didi.common.map.model.LatLng;
import com.sdk.poibase.L;

import java.util.Iterator;

/**
 * Runnable that reports a failed address fetch for the captured point.
 */
class DepartureController80$4 implements Runnable {
    public final LatLng val$latLng;
    public final DepartureController80 this$0;

    public DepartureController80$4(DepartureController80 departureController80, LatLng latLng) {
        this.this$0 = departureController80;
        this.val$latLng = latLng;
    }

    @Override
    public final void run() {
        L.i("departure", "\u5bf9\u5916\u56de\u8c03\uff1a\u51fa\u53d1\u70b9\u53cd\u67e5\u5931\u8d25", new Object[0]);
        // A null list skips notification. Otherwise each listener receives the same captured
        // point.
        if (this.this$0.addressChangedListeners != null) {
            Iterator it = this.this$0.addressChangedListeners.iterator();
            while (it.hasNext()) {
                ((DepartureController.OnDepartureAddressChangedListener) it.next()).onFetchAddressFailed(this.val$latLng);
            }
        }
    }
}
