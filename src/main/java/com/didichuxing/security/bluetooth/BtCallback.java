package com.didichuxing.security.bluetooth;

public interface BtCallback {

    /**
     * Called once per collect run with the devices found, or with every category carrying the
     * same error when collection could not start.
     */
    void onFinish(BtResult result);

}
