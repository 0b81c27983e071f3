/*
 * Runnable that clears the stuck helper's last location; helper must be set.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

class ResetStuckTask implements Runnable {

    DIDIGpsStuckStatHelper helper;

    @Override
    public void run() {
        helper.reset();
    }
}
