/*
 * Runnable that forwards a timestamped event to the provider's VDR sensor feed.
 */
package com.didi.flp.v1;

class SendVdrEventTask implements Runnable {
    FusionLocationProvider provider;
    long timestamp;
    String event;

    @Override
    public void run() {
        provider.sendVdrEvent(timestamp, event);
    }
}
