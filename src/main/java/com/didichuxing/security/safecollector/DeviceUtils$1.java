package com.didichuxing.security.safecollector;

/**
 * Runnable whose run() just calls DeviceUtils.getImei with a null context.
 */
final class DeviceUtils$1  implements Runnable {
    public DeviceUtils$1() {
        // nop
    }

    public void run() {
        DeviceUtils.getImei(null);
    }
}
