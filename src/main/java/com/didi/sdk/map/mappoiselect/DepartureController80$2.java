package com.didi.sdk.map.mappoiselect;

import com.didi.common.map.model.LatLng;
import com.sdk.poibase.L;

import java.util.Iterator;

class DepartureController80$2 implements Runnable {
    public final String val$address;
    public final LatLng val$latLng;
    public final DepartureController80 this$0;

    public DepartureController80$2(DepartureController80 departureController80, LatLng latLng, String str) {
        this.this$0 = departureController80;
        this.val$latLng = latLng;
        this.val$address = str;
    }

    @Override
    public final void run() {
        String str = "departure";
        String str2 = "\u5bf9\u5916\u56de\u8c03\uff1a\u51fa\u53d1\u70b9\u5f00\u59cbLoading location %s";
        Object[] objArr = new Object[1];
        // A null point is logged as "no_latlng" so toString is never called on null.
        objArr[0] = this.val$latLng == null ? "no_latlng" : this.val$latLng.toString();
        L.i(str, str2, objArr);
        // Every listener gets the point and address captured when this task was built. A null list
        // skips notification.
        if (this.this$0.addressChangedListeners != null) {
            Iterator it = this.this$0.addressChangedListeners.iterator();
            while (it.hasNext()) {
                ((DepartureController.OnDepartureAddressChangedListener) it.next()).onDepartureLoading(this.val$latLng, this.val$address);
            }
        }
    }
}
