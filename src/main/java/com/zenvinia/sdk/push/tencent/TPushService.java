/*
 * Android service that starts or stops the push connection according to an int "action" extra.
 * Action 2 starts push when the user is logged in and not connected. Action 3 stops push and the
 * service unless a main activity exists, and any other value does nothing. onBind returns null, so
 * binding yields no IBinder. Every path returns START_NOT_STICKY, so the system does not recreate
 * the service after killing it. Creation, starts and stops are counted through Omega.
 */
package com.zenvinia.sdk.push.tencent;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.didi.one.login.LoginFacade;
import com.didi.sdk.app.ActivityLifecycleManager;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.push.manager.DPushManager;
import com.didichuxing.omega.sdk.Omega;

public class TPushService extends Service {

    private Logger logger = LoggerFactory.getLogger("TPushService");

    private final static String TAG = "tpush-debug";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override public void onCreate() {
        super.onCreate();
        logger.info(TAG, TAG, "TPushService onCreate");
        Omega.trackCounter("push_sevice_create");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (intent == null) {
            return START_NOT_STICKY;
        }
        int action;
        // If reading the extra throws a RuntimeException, action falls back to 0, which reaches
        // the default branch and does nothing.
        try {
            action = intent.getIntExtra("action", 0);
        } catch (RuntimeException e) {
            action = 0;
        }

        logger.info(TAG, TAG, "TPushService onStartCommand action: "+action);
        switch (action) {
            case 2:
                if (!LoginFacade.isLoggedIn()) {
                    logger.info(TAG, TAG, "TPushService onStartCommand not login");
                    return START_NOT_STICKY;
                }
                Omega.trackCounter("push_sevice_command_start");
                // An open connection ends the command here, so startPush runs only when no
                // connection exists.
                if (DPushManager.getInstance().isConnected()) {
                    logger.info(TAG, TAG, "TPushService onStartCommand is connected");
                    return START_NOT_STICKY;
                }
                // Config is built from the application context instead of the service, then
                // startPush runs right after it.
                DPushManager.getInstance().initPushConfig(getApplicationContext());
                DPushManager.getInstance().startPush();
                break;
            case 3:
                Omega.trackCounter("push_sevice_command_stop");
                // Push and the service stop only when no main activity exists. Otherwise both keep
                // running and the request is just logged.
                if (!ActivityLifecycleManager.getInstance().hasMainActivity()) {
                    logger.info(TAG, TAG, "TPushService onStartCommand ACTION_STOP stop");
                    DPushManager.getInstance().stopPush();
                    this.stopSelf();
                } else {
                    logger.info(TAG, TAG, "TPushService onStartCommand ACTION_STOP cannot stop, because mainactivity is "
                            + "running");
                }
                break;
            default:
                break;
        }
        // Returned on every path, so a killed service is not restarted without a new start
        // command.
        return START_NOT_STICKY;
    }
}
