package com.didi.sdk.connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.text.TextUtils;

import com.didi.sdk.apm.SystemUtils;

import java.util.ArrayList;
import java.util.List;

class NetworkChangeHandler {
    private static final String NETWORK_TYPE_NONE = "0-None";

    private static volatile NetworkChangeHandler instance;
    private static String networkState = NETWORK_TYPE_NONE;

    private final List<NetworkChangedCallback> callbacks = new ArrayList<>();


    static NetworkChangeHandler getInstance() {
        if (instance == null) {
            synchronized (NetworkChangeHandler.class) {
                if (instance == null) {
                    instance = new NetworkChangeHandler();
                }
            }
        }

        return instance;
    }

    final void init(Context context) {
        networkState = getNetworkState(context);
        registerNetworkCallback(context);
    }

    private void registerNetworkCallback(final Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                final ConnectivityManager connectivityManager = (ConnectivityManager) SystemUtils.getSystemService(context,
                        Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    NetworkRequest.Builder builder = new NetworkRequest.Builder();
                    builder.addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED);
                    connectivityManager.registerNetworkCallback(builder.build(), new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {
                            super.onAvailable(network);
                            onNetworkAvailable(context);
                        }

                        @Override
                        public void onLost(Network network) {
                            super.onLost(network);
                            onNetworkLost(context);
                        }
                    });
                }
            }

        } catch (Throwable ignore) {
        }
    }

    @SuppressWarnings("WeakerAccess")
    final void onNetworkAvailable(Context context) {
        try {
            String currentState = getNetworkState(context);

            if (!TextUtils.isEmpty(currentState) && !currentState.equals(networkState)) {
                networkState = currentState;
                notifyNetworkChanged(context);
            }
        } catch (Exception ignore) {
        }
    }

    private void notifyNetworkChanged(Context context) {
        List<NetworkChangedCallback> tasks = new ArrayList<>();
        synchronized (callbacks) {
            tasks.addAll(callbacks);
        }

        for (NetworkChangedCallback callback : tasks) {
            callback.onNetworkChanged(context);
        }
    }

    final void onNetworkLost(Context context) {
        if (!NETWORK_TYPE_NONE.equals(networkState)) {
            networkState = NETWORK_TYPE_NONE;
            notifyNetworkLost(context);
        }
    }

    private void notifyNetworkLost(Context context) {
        List<NetworkChangedCallback> tasks = new ArrayList<>();
        synchronized (callbacks) {
            tasks.addAll(callbacks);
        }

        for (NetworkChangedCallback callback : tasks) {
            callback.onNetworkLost(context);
        }
    }

    static String getNetworkState(Context context) {
        try {
            StringBuilder builder = new StringBuilder();
            int myNetType = Utils.getNetworkType(context);
            if (myNetType == 0) {
                // 无网络
                builder.append(NETWORK_TYPE_NONE);
            } else if (myNetType == 1) {
                builder.append('1').append('-');

                // 去掉首尾的引号
                builder.append(stripQuotes(Utils.getWifiSsid(context)));
            } else {
                builder.append('2');
                builder.append('-');
                builder.append(Utils.getMobileNetworkDetail(context));
                builder.append('-');
                switch (myNetType) {
                    case 2:
                        builder.append("");
                        break;
                    case 3:
                        builder.append("");
                        break;
                    case 4:
                        builder.append("");
                        break;
                    default:
                        break;
                }
            }
            return builder.toString();
        } catch (Exception ignore) {
        }

        return "";
    }

    private static String stripQuotes(String origin) {
        if (!TextUtils.isEmpty(origin)) {
            StringBuilder builder = new StringBuilder(origin);
            if (origin.startsWith("\"")) {
                builder.deleteCharAt(0);
            }
            if (origin.endsWith("\"")) {
                builder.deleteCharAt(builder.length() - 1);
            }

            return builder.toString();
        }
        return origin;
    }

    final void addCallback(NetworkChangedCallback callback) {
        synchronized (callbacks) {
            callbacks.add(callback);
        }
    }

    interface NetworkChangedCallback {
        void onNetworkChanged(Context context);

        void onNetworkLost(Context context);
    }
}
