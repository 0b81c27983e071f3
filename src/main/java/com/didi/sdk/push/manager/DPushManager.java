package com.didi.sdk.push.manager;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.push.PushClient;
import com.didi.sdk.push.PushConnResult;
import com.didi.sdk.push.PushConnectionListener;
import com.didi.sdk.push.PushNoticeListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's push hub: starts and stops the long connection (PushClient), and hands each message
 * that a push channel delivers to the listeners of that channel and topic, and raw notices to the
 * notice listeners.
 */
public final class DPushManager {

    private static final DPushManager INSTANCE = new DPushManager();

    private final List<DPushLisenter> pushListeners = new CopyOnWriteArrayList<>();
    private final List<PushNoticeListener> noticeListeners = new CopyOnWriteArrayList<>();
    private final Map<ConnectionListener, PushConnectionListener> connectionListeners = new ConcurrentHashMap<>();
    private volatile Context context;

    private DPushManager() {
    }

    public static DPushManager getInstance() {
        return INSTANCE;
    }

    /** Same as getInstance. */
    public static DPushManager c() {
        return INSTANCE;
    }

    public void initPushConfig(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    public void initPush(Context context) {
        initPushConfig(context);
    }

    public Context getContext() {
        return context;
    }

    public void startPush() {
        PushClient.getClient().startPush();
    }

    public void stopPush() {
        PushClient.getClient().stopPush();
    }

    /** Binds the signed-in account to the connection: starts it if it is not started. */
    public void connectAccount(Context context) {
        initPushConfig(context);
        if (!PushClient.getClient().isStarted()) {
            startPush();
        }
    }

    public boolean isConnected() {
        return PushClient.getClient().isConnected();
    }

    public void registerPush(DPushLisenter listener) {
        if (listener != null && !pushListeners.contains(listener)) {
            pushListeners.add(listener);
        }
    }

    /** Same as registerPush. */
    public void d(DPushLisenter listener) {
        registerPush(listener);
    }

    public void unregisterPush(DPushLisenter listener) {
        pushListeners.remove(listener);
    }

    /** Hands body to the listeners of channel pushType (by name), whatever their topic. */
    public void dispatcherPush(String pushType, DPushBody body) {
        dispatcherPush(pushType, body, null);
    }

    /** Hands body to the listeners of channel pushType (by name) whose topic is topic. */
    public void dispatcherPush(String pushType, DPushBody body, String topic) {
        for (DPushLisenter listener : pushListeners) {
            DPushType type = listener.pushType();
            if (type == null || !type.getName().equals(pushType)) {
                continue;
            }
            if (topic != null && !TextUtils.isEmpty(listener.topic()) && !topic.equals(listener.topic())) {
                continue;
            }
            listener.pushBody(body);
        }
    }

    public void registerNotice(PushNoticeListener listener) {
        if (listener != null && !noticeListeners.contains(listener)) {
            noticeListeners.add(listener);
        }
    }

    public void unregisterNotice(PushNoticeListener listener) {
        noticeListeners.remove(listener);
    }

    public void onNotice(byte[] data, Context context) {
        for (PushNoticeListener listener : noticeListeners) {
            listener.onNotice(data, context);
        }
    }

    public void registerReconnectionListener(final ConnectionListener listener) {
        if (listener == null || connectionListeners.containsKey(listener)) {
            return;
        }
        PushConnectionListener adapter = new PushConnectionListener() {
            @Override
            public void onConnection(PushConnResult result) {
                listener.onConnection(new Result(result.getRetCode(), result.getSubCode(), result.getExtraMsg()));
            }
        };
        connectionListeners.put(listener, adapter);
        PushClient.getClient().registerConnectionListener(adapter);
    }

    public void unregisterReconnectionListener(ConnectionListener listener) {
        PushConnectionListener adapter = listener != null ? connectionListeners.remove(listener) : null;
        if (adapter != null) {
            PushClient.getClient().unregisterConnectionListener(adapter);
        }
    }
}
