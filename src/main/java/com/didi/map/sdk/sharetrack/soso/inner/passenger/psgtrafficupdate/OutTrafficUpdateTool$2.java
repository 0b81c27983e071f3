/*
 * A Runnable with no fields and a single run method.
 */
package com.didi.map.sdk.sharetrack.soso.inner.passenger.psgtrafficupdate;

class OutTrafficUpdateTool$2 implements Runnable {
    @Override
    public final void run() {
        throw new NullPointerException();
    }
}
