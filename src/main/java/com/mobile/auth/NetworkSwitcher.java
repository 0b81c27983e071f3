/*
 * Obtains a cellular data path for a caller and reports the outcome through NetworkResultListener.
 * requestCellularNetwork chooses by API level. From Lollipop on, bindCellularNetwork requests a
 * cellular, internet-capable network and races its callback against a 3-second TimeoutTimer. On
 * older releases, openCellularRoute runs on a single-thread executor to enable the high-priority
 * mobile feature and route the URL's host over it. The singleton holds the current callback,
 * manager, timer and executor, each request replaces the earlier ones, and release() tears them
 * down.
 */
package com.mobile.auth;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.didi.sdk.apm.SystemUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetworkSwitcher {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile NetworkSwitcher instance;

    private ConnectivityManager.NetworkCallback networkCallback = null;

    private ConnectivityManager connectivityManager = null;

    /**
     * Non-null while a Lollipop request is pending. Whichever of onAvailable and onFinish finds it
     * set under the instance lock reports, then clears it so the other stays silent.
     */
    private volatile TimeoutTimer timeoutTimer = null;

    private ExecutorService executor = null;

    public static NetworkSwitcher getInstance() {
        if (instance == null) {
            synchronized (NetworkSwitcher.class) {
                if (instance == null) {
                    instance = new NetworkSwitcher();
                }
            }
        }
        return instance;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void bindCellularNetwork(final Context context, final NetworkResultListener listener) {
        try {

            // Unregisters the callback from a previous request so it does not stay registered
            // alongside the new one.
            if (null != connectivityManager && null != networkCallback) {
                try {
                    connectivityManager.unregisterNetworkCallback(networkCallback);
                } catch (Exception ignore) {
                }
                networkCallback = null;
            }

            connectivityManager = (ConnectivityManager) (SystemUtils.a(context, Context.CONNECTIVITY_SERVICE));

            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);

            NetworkRequest request = builder.build();

            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);

                    try {
                        // Shares the lock with TimeoutTimer.onFinish, so checking and clearing
                        // timeoutTimer cannot interleave with the timeout.
                        synchronized (NetworkSwitcher.this) {
                            // A null timer means the timeout already fired or an earlier
                            // onAvailable already reported, so nothing is sent again.
                            if (timeoutTimer != null) {
                                timeoutTimer.cancel();
                                timeoutTimer = null;

                                if (null != listener) {
                                    listener.onResult(true, network);
                                }
                            }
                        }
                    } catch (Exception ignore) {
                        if (null != listener) {
                            listener.onResult(false, null);
                        }
                    }
                }
            };

            if (null != timeoutTimer) {
                timeoutTimer.cancel();
                timeoutTimer = null;
            }

            // The timer is started before requestNetwork so that an early onAvailable finds it set
            // and reports success.
            timeoutTimer = new TimeoutTimer(listener);
            timeoutTimer.start();

            connectivityManager.requestNetwork(request, networkCallback);
        } catch (Exception e) {
            if (null != listener) {
                listener.onResult(false, null);
            }
        }
    }

    /**
     * Pre-Lollipop path, run on the executor. It returns true if HIPRI mobile is already connected
     * or connecting, or if enabling it returns 0. Otherwise, when the host resolves, it polls up
     * to three times, one second apart, for CONNECTED and returns requestRouteToHost's answer.
     * Failures and unresolvable hosts give false.
     */
    private boolean openCellularRoute(Context context, String url) {
        try {

            connectivityManager = (ConnectivityManager) (SystemUtils.a(context, Context.CONNECTIVITY_SERVICE));
            if (null == connectivityManager) {
                return false;
            }
            NetworkInfo ni = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI);
            NetworkInfo.State s = ni.getState();
            if (s.compareTo(NetworkInfo.State.CONNECTED) == 0
                    || s.compareTo(NetworkInfo.State.CONNECTING) == 0) {
                return true;
            }

            // A result of -1 is a failure and 0 is treated as success; any other value goes on to
            // route setup.
            int result = connectivityManager.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "enableHIPRI");
            if (-1 == result) {
                return false;
            }
            if (0 == result) {
                return true;
            }

            String host = AuthUtils.extractHost(url);
            // Falls back to the raw url when no host could be extracted.
            int address = AuthUtils.ipv4ToInt(TextUtils.isEmpty(host) ? url : host);
            if (-1 != address) {
                // 等待5. 的状态变成 connected .
                int maxTry = 3;
                int i = 0;
                try {
                    for (i = 0; i < maxTry; i++) {
                        s = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI).getState();
                        if (s.compareTo(NetworkInfo.State.CONNECTED) == 0) {
                            break;
                        }
                        Thread.sleep(1000L); // 最长 sleep 3s
                    }
                } catch (InterruptedException e) {
                }
                boolean routeResult = connectivityManager.requestRouteToHost(ConnectivityManager.TYPE_MOBILE_HIPRI, address);
                return routeResult;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Each call supersedes the previous one; on older releases a running executor is stopped with
     * shutdownNow first. On Lollipop and later, TimeoutTimer is a CountDownTimer, which needs a
     * Looper on the calling thread. The listener may run on a background or callback thread.
     */
    public void requestCellularNetwork(final Context context, final String url, final NetworkResultListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bindCellularNetwork(context, listener);
        } else {
            if (null != executor) {
                executor.shutdownNow();
            }

            executor = Executors.newSingleThreadExecutor();

            executor.submit(new Runnable() {
                @Override
                public void run() {
                    boolean result = openCellularRoute(context, url);
                    if (null != listener) {
                        listener.onResult(result, null);
                    }
                }
            });
        }
    }

    /**
     * Calls onFinish after 3000 ms; the 1000 ms ticks do nothing.
     */
    private class TimeoutTimer extends CountDownTimer {
        private NetworkResultListener listener;

        public TimeoutTimer(NetworkResultListener listener) {
            super(3000, 1000);

            this.listener = listener;
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            synchronized (NetworkSwitcher.this) {
                // Reports failure only if no availability callback has cleared the field yet.
                if (null != this.listener && null != NetworkSwitcher.this.timeoutTimer) {
                    this.listener.onResult(false, null);
                }

                NetworkSwitcher.this.timeoutTimer = null;
            }
        }
    }

    /**
     * Unregisters the callback, cancels a pending timeout without notifying the listener, and
     * stops the executor; errors during teardown are ignored.
     */
    public void release() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (null != connectivityManager) {

                    if (null != networkCallback) {
                        connectivityManager.unregisterNetworkCallback(networkCallback);
                        networkCallback = null;
                    }

                    connectivityManager = null;
                }
            } else {
                if (null != connectivityManager) {
                    connectivityManager = null;
                }
            }

            if (null != timeoutTimer) {
                timeoutTimer.cancel();
                timeoutTimer = null;
            }

            if (null != executor) {
                executor.shutdownNow();
                executor = null;
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * isSuccess with a non-null Network comes only from the Lollipop callback; the older path
     * always passes null.
     */
    public interface NetworkResultListener {
        void onResult(boolean isSuccess, Network network);
    }
}
