package com.didi.sdk.push;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the push library's long-connection client. The connection itself (the push
 * servers and their protocol) is outside this app, so this client never connects by itself: it
 * keeps the option and the listeners, reports not connected, and refuses to send (-1). A message
 * that reaches it through onMessage goes to the listeners of its key.
 */
public final class PushClient {

    /** Returned by sendRequest when there is no connection. */
    public static final int ERROR_NOT_CONNECTED = -1;

    private static final PushClient INSTANCE = new PushClient();

    private final List<PushConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final Map<PushKey, List<PushReceiveListener<? extends PushResponse>>> messageListeners = new ConcurrentHashMap<>();
    private volatile PushOption option;
    private volatile boolean started;
    private volatile boolean connected;

    private PushClient() {
    }

    public static PushClient getClient() {
        return INSTANCE;
    }

    public static PushClient getInstance() {
        return INSTANCE;
    }

    public void setOption(PushOption option) {
        this.option = option;
    }

    public PushOption getOption() {
        return option;
    }

    public void startPush() {
        started = true;
    }

    public void stopPush() {
        started = false;
        connected = false;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isConnected() {
        return connected;
    }

    public String getIp() {
        return option != null ? option.getIp() : null;
    }

    public int getPort() {
        return option != null ? option.getPort() : 0;
    }

    public String getConnectIp() {
        return getIp();
    }

    public int getConnectPort() {
        return getPort();
    }

    public void registerConnectionListener(PushConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void unregisterConnectionListener(PushConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public void registerMessageListener(PushKey key, PushReceiveListener<? extends PushResponse> listener) {
        if (key == null || listener == null) {
            return;
        }
        List<PushReceiveListener<? extends PushResponse>> list;
        synchronized (messageListeners) {
            list = messageListeners.get(key);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                messageListeners.put(key, list);
            }
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void unregisterMessageListener(PushKey key, PushReceiveListener<? extends PushResponse> listener) {
        List<PushReceiveListener<? extends PushResponse>> list = messageListeners.get(key);
        if (list != null) {
            list.remove(listener);
        }
    }

    /** Sends request; returns 0 when sent, ERROR_NOT_CONNECTED while there is no connection. */
    public int sendRequest(PushRequest request) {
        return connected ? 0 : ERROR_NOT_CONNECTED;
    }

    /** As sendRequest(request), and tells callback the outcome. */
    public int sendRequest(PushRequest request, PushRequestCallback callback) {
        int ret = sendRequest(request);
        if (callback != null && request != null) {
            callback.onCallback(new PushRequestCallback.CallbackInfo(request.seqIdOut, ret));
        }
        return ret;
    }

    /** A connection state change: updates isConnected and tells the connection listeners. */
    public void onConnection(PushConnResult result) {
        connected = result != null && result.getRetCode() == 0;
        for (PushConnectionListener listener : connectionListeners) {
            listener.onConnection(result);
        }
    }

    /** A received message: hands it to the listeners registered under key. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onMessage(PushKey key, PushResponse response) {
        List<PushReceiveListener<? extends PushResponse>> list = messageListeners.get(key);
        if (list == null) {
            return;
        }
        for (PushReceiveListener listener : list) {
            listener.onReceive(response);
        }
    }
}
