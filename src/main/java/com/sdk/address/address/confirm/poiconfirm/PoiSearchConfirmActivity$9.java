/*
 * A Runnable in the confirm page's package; running it throws a NullPointerException, which is
 * what throw null raises.
 */
package com.sdk.address.address.confirm.poiconfirm;

class PoiSearchConfirmActivity$9 implements Runnable {
    @Override
    public final void run() {
        throw null;
    }
}
