/*
 * Process-wide singleton that runs each incoming push through a freshly built interceptor chain
 * and then fans it out to listeners registered by push type name. The chain order is monitor,
 * de-duplication, the interceptors added through addInterceptor, and dispatch last. Only
 * DispatchInterceptor calls back into dispatchPush. Listener registration, removal and fan-out
 * share one lock on the instance.
 */
package com.didi.sdk.messagecenter.dispatcher;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.messagecenter.model.ExternalMessage;
import com.didi.sdk.messagecenter.util.MLog;
import com.didi.sdk.push.manager.DPushType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PushDispatchManager {
    /**
     * 拦截链条
     * Tips: 数据处理时依次经过 MonitorInterceptor、DistinctInterceptor、这里添加的拦截器,
     * 最后插入 DispatchInterceptor 到拦截器数组的末尾
     */
    private List<Interceptor> interceptors = new ArrayList<>();
    /**
     * Maps a push type name, from DPushType.getName, to the listeners registered for it. A
     * listener set is created on first registration and is never removed.
     */
    private final ConcurrentHashMap<String, Set<IPushListener>> listenersByType;

    private PushDispatchManager() {
        listenersByType = new ConcurrentHashMap<>();
    }

    public static PushDispatchManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * @param message  消息本文
     * @param pushType 消息类型
     * @param action   消息触发
     */
    final void dispatch(Context context, String message, String pushType, ExternalMessage.Action action) {
        PushData data = new PushData(message, pushType, action);
        // A new list is built on every dispatch, so interceptors added later apply only to later
        // pushes.
        List<Interceptor> allInterceptor = new ArrayList<>();
        /* 统计相关 */
        allInterceptor.add(new MonitorInterceptor());
        allInterceptor.add(new DistinctInterceptor());
        allInterceptor.addAll(interceptors);
        allInterceptor.add(new DispatchInterceptor());
        Interceptor.Chain chain = new RealInterceptorChain(context, data, allInterceptor, 0);
        // Proceeding from index 0 starts MonitorInterceptor. Each interceptor decides whether the
        // next one runs.
        chain.proceed(data);
    }

    public final synchronized void addInterceptor(Interceptor interceptor) {
        // Contains uses equals, so the same interceptor object is added only once.
        if (interceptors.contains(interceptor)) {
            return;
        }
        interceptors.add(interceptor);
    }

    /**
     * 注册监听
     *
     * @param listener 监听
     */
    public final synchronized void registerListener(IPushListener listener) {
        if (listener == null || listener.getPushType() == null) {
            return;
        }
        DPushType type = listener.getPushType();
        MLog.debug("PushDispatcherManger#registerPush pushType= " + type + ", listener=" + listener);
        String pushType = type.getName();
        // The set is a HashSet, so registering an equal listener twice keeps one entry and it is
        // called once per push.
        Set<IPushListener> listeners = listenersByType.get(pushType);
        if (listeners == null) {
            listeners = new HashSet<>();
            listenersByType.put(pushType, listeners);
        }
        listeners.add(listener);
    }

    /**
     * 取消注册监听
     *
     * @param listener 监听
     * @return 是否取消成功
     */
    public final synchronized boolean unregisterListener(IPushListener listener) {
        if (listener == null || listener.getPushType() == null) {
            return false;
        }
        DPushType type = listener.getPushType();
        String pushType = type.getName();
        MLog.debug("PushDispatcherManger#unregisterPush listener = " + listener + ", pushType=" + pushType);
        Set<IPushListener> listeners = listenersByType.get(pushType);
        // Returns false when nothing was ever registered under this type name or the name is
        // empty.
        if (listeners != null && !TextUtils.isEmpty(pushType)) {
            return listeners.remove(listener);
        }
        return false;
    }

    /**
     * 分发消息
     *
     * @param pushType 消息类型
     * @param message  消息本文
     * @param action   触发回调
     */
    final synchronized void dispatchPush(String pushType, String message, ExternalMessage.Action action) {
        // A push reaches listeners of its own type and also listeners registered under
        // EXTERNAL_PUSH, which receive every type along with the real type name. A push whose type
        // is EXTERNAL_PUSH itself reaches those listeners twice.
        dispatchToListeners(pushType, pushType, message, action);
        //发送给带有 EXTERNAL_PUSH 的监听
        dispatchToListeners(DPushType.EXTERNAL_PUSH.getName(), pushType, message, action);
    }

    private void dispatchToListeners(String pushType, String realPushType, String message, ExternalMessage.Action action) {
        Set<IPushListener> listeners = listenersByType.get(pushType);
        MLog.debug("PushDispatcherManger#dispatcherPush " + "key=" + pushType + ", pushType=" + realPushType + ", content=" + message);
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        // Iterating a copy lets a listener unregister itself inside onMessage, since the lock is
        // reentrant on the same thread, without breaking the loop.
        for (IPushListener listener : new HashSet<>(listeners)) {
            listener.onMessage(message, action, realPushType);
        }
    }

    /**
     * The holder class is loaded on first getInstance call, which creates the single instance
     * lazily and once.
     */
    private static class SingletonHolder {
        private static final PushDispatchManager INSTANCE = new PushDispatchManager();
    }
}
