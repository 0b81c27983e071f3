package com.didi.sdk.push.getui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service that the GeTui push SDK runs its connection in (given to PushManager.initialize).
 * The SDK's own work runs inside it; it offers no binding of its own.
 */
public class GeTuiPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
