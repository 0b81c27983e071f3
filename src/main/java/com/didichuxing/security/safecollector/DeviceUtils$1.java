package com.didichuxing.security.safecollector;

import android.content.Context;

/**
 * Runnable whose run() just calls DeviceUtils.getImei with the context it was made with.
 */
final class DeviceUtils$1  implements Runnable {
    private final Context context;

    public DeviceUtils$1(Context context) {
        this.context = context;
    }

    public void run() {
        DeviceUtils.getImei(context);
    }
}
