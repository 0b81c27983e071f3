package com.didi.sdk.map.mappoiselect;

import com.sdk.poibase.L;

import java.util.Iterator;

/**
 * Runnable that tells every registered address listener that dragging has started.
 */
class DepartureController80$1 implements Runnable {
    public final DepartureController80 this$0;

    public DepartureController80$1(DepartureController80 departureController80) {
        this.this$0 = departureController80;
    }

    @Override
    public final void run() {
        L.i("departure", "\u5bf9\u5916\u56de\u8c03\uff1a\u89e6\u53d1\u70b9\u5f00\u59cb\u62d6\u52a8", new Object[0]);
        // A null listener list means nobody is registered, so the run only logs.
        if (this.this$0.addressChangedListeners != null) {
            Iterator it = this.this$0.addressChangedListeners.iterator();
            while (it.hasNext()) {
                ((DepartureController.OnDepartureAddressChangedListener) it.next()).onStartDragging();
            }
        }
    }
}
