/*
 * A Runnable that clears the last location recorded on a DIDIGpsStuckStatHelper.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

class DIDIGpsStuckStatHelper$2 implements Runnable {
    /**
     * Held by reference, so run changes this same helper's field.
     */
    public final DIDIGpsStuckStatHelper helper;

    public DIDIGpsStuckStatHelper$2(DIDIGpsStuckStatHelper helper) {
        this.helper = helper;
    }

    // 清除上一次记录的定位
    @Override
    public final void run() {
        helper.lastLocation = null;
    }
}
