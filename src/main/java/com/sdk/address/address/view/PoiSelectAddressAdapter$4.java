/*
 * Runnable that reads DEFAULT_VALUE and then ends in throw null.
 */
package com.sdk.address.address.view;

class PoiSelectAddressAdapter$4 implements Runnable {

    @Override
    public void run() {
        int defaultValue = PoiSelectAddressAdapter.DEFAULT_VALUE;
        throw null;
    }
}
