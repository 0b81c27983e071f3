/*
 * Reports whether any network is connected, and manages one process-wide broadcast receiver for
 * connectivity changes. registerReceiver creates and registers that receiver only while the shared
 * static field is null, and passes each change that reports a connection to the caller's onNet.
 * unregisterReceiver removes the receiver and clears the field, so a later registration can create
 * a new one.
 */
package com.didi.security.device;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.didi.sdk.apm.SystemUtils;

public class TokenStatUtils {

    public interface callback {
        void onNet();
    }

    public static TokenConnectionChangeReceiver connectionReceiver = null;

    /**
     * A null context or a missing connectivity service counts as connected. Otherwise this returns
     * true on the first network whose state is CONNECTED, and false if none is connected or the
     * array is null.
     */
    public static boolean isNetworkAvailable(Context ctx) {
        if (ctx == null) {
            return true;
        } else {
            ConnectivityManager connectivity = (ConnectivityManager) SystemUtils.getSystemService(ctx,
                    Context.CONNECTIVITY_SERVICE);
            if (connectivity == null) {
                return true;
            } else {
                NetworkInfo[] allNetworkInfo = connectivity.getAllNetworkInfo();
                if (allNetworkInfo != null) {
                    NetworkInfo[] infos = allNetworkInfo;
                    int count = allNetworkInfo.length;

                    for (int i = 0; i < count; ++i) {
                        NetworkInfo ni = infos[i];
                        if (ni.getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }

                return false;
            }
        }
    }

    public static void registerReceiver(Context ctx, final callback listener)
    {

        if (ctx == null) {
            SystemUtils.log(Log.ERROR, "WSGLOG", "registerReceiver ctx == null   ", null);
        } else {
            try {
                // While a receiver is already held, later calls do nothing, so their listener is
                // never used.
                if (connectionReceiver == null) {
                    IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                    connectionReceiver = new TokenConnectionChangeReceiver() {
                        @Override
                        public final void changeNetStatus(boolean isConn) {
                            // Disconnection events are dropped, and only changes that report a
                            // connection reach the listener.
                            if(isConn)
                            {
                                listener.onNet();
                            }
                        }
                    };
                    ctx.registerReceiver(connectionReceiver, intentFilter);
                }
            } catch (Throwable e) {

            }

        }
    }

    public static void unregisterReceiver(Context ctx)
    {
        if (ctx == null) {
            SystemUtils.log(Log.ERROR, "DeviceToken", "unregisterReceiver ctx == null   ", null);
        } else {
            try {
                if (connectionReceiver != null) {
                    ctx.unregisterReceiver(connectionReceiver);
                    // The field is cleared only after a successful unregister, so if
                    // unregisterReceiver throws, it keeps its value.
                    connectionReceiver = null;
                }
            } catch (Throwable e) {
                SystemUtils.log(Log.ERROR, "DeviceToken", "unregisterReceiver error  " + e, null);
            }

        }
    }
}
