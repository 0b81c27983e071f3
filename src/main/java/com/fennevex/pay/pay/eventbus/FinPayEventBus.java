/*
 * Routes named events to listeners inside the SDK. Each listener is keyed by event name plus its
 * data class, as name@canonicalClassName. register and unregister read the listener's type
 * argument through FinPayGenericHelper and put it in one of two maps, chosen by whether its
 * onEvent data parameter carries @StrictType. postEvent builds the same key from the posted
 * object's runtime class, so a listener hears only events whose name and class match its own. Each
 * map is locked for structural changes and each listener set has its own lock, so posting and
 * registering can overlap across threads.
 */
package com.fennevex.pay.pay.eventbus;

import android.text.TextUtils;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SDK内部自己用的一个事件总线
 */
public class FinPayEventBus {

    private final Map<String, Set<OnEventListener>> spreadListeners;
    private final Map<String, Set<OnEventListener>> normalListeners;
    private final Map<String, Object> stickyEvents;

    private static FinPayEventBus instance;

    private FinPayEventBus() {
        spreadListeners = new HashMap<String, Set<OnEventListener>>();
        normalListeners = new HashMap<String, Set<OnEventListener>>();
        stickyEvents = new ConcurrentHashMap<String, Object>();
    }

    /**
     * 获取单例实例
     */
    public static FinPayEventBus getInstance() {
        if (null == instance) {
            synchronized (FinPayEventBus.class) {
                if (null == instance) {
                    instance = new FinPayEventBus();
                }
            }
        }
        return instance;
    }

    /**
     * 注册监听器, 事件名 + 监听器的事件数据类型相同时才会触发回调
     *
     * @param type     事件名
     * @param listener 事件监听器
     * @return true-注册成功, false-注册失败或已注册
     */
    public final boolean register(String type, OnEventListener listener) {
        if (TextUtils.isEmpty(type) || null == listener) {
            return false;
        }

        // A raw listener, or one whose T is not a plain class, resolves to null; buildEventKey
        // then returns null and registration is refused.
        final Class<?> dataClass = FinPayGenericHelper.getTypeArgument(listener.getClass(), OnEventListener.class, 0);
        final String eventKey = buildEventKey(type, dataClass);
        if (TextUtils.isEmpty(eventKey)) {
            return false;
        }

        Set<OnEventListener> listeners;
        // The listener's strictness picks the map, and unregister repeats the same choice so it
        // reaches the same set.
        Map<String, Set<OnEventListener>> listenerSets = isSpreadListener(listener.getClass()) ?
                spreadListeners : normalListeners;
        // Sets are created under the map lock and this class never removes them, so the set
        // reference stays valid once the lock is released.
        synchronized (listenerSets) {
            if (listenerSets.containsKey(eventKey)) {
                listeners = listenerSets.get(eventKey);
            } else {
                listeners = new LinkedHashSet<OnEventListener>();
                listenerSets.put(eventKey, listeners);
            }
        }

        // The set's own lock makes contains-then-add atomic, so registering the same listener
        // twice for one key returns false. LinkedHashSet keeps registration order, which is the
        // order in which dispatch calls listeners.
        synchronized (listeners) {
            if (listeners.contains(listener)) {
                return false;
            }
            listeners.add(listener);
        }

        return true;
    }

    /**
     * @param type     事件名
     * @param listener 事件监听器
     * @return true-注销成功, false-注销失败
     */
    public final boolean unregister(String type, OnEventListener listener) {
        if (TextUtils.isEmpty(type) || null == listener) {
            return false;
        }

        // The key is rebuilt exactly as register built it; otherwise the listener could not be
        // found.
        final Class<?> dataClass = FinPayGenericHelper.getTypeArgument(listener.getClass(), OnEventListener.class, 0);
        final String eventKey = buildEventKey(type, dataClass);
        if (TextUtils.isEmpty(eventKey)) {
            return false;
        }

        Set<OnEventListener> listeners;
        Map<String, Set<OnEventListener>> listenerSets = isSpreadListener(listener.getClass()) ?
                spreadListeners : normalListeners;
        synchronized (listenerSets) {
            if (listenerSets.containsKey(eventKey)) {
                listeners = listenerSets.get(eventKey);
            } else {
                return false;
            }
        }

        synchronized (listeners) {
            return listeners.remove(listener);
        }
    }

    /**
     * 发送不带数据的事件, 事件名相同且数据类型为 NullEvent 的监听器会收到回调
     *
     * @param event 事件名
     */
    public final void post(String event) {
        // A null payload is keyed by NullEvent, so only listeners typed NullEvent, plus non-strict
        // listeners typed Object, receive it.
        postEvent(event, null);
    }

    /**
     * 发送事件, 事件名相同且数据类型匹配的监听器会收到回调;
     * 非严格类型的监听器也会收到数据父类类型的事件
     *
     * @param event 事件名
     * @param data  事件数据, 类型决定触发回调的类型
     */
    public final void postEvent(String event, Object data) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        final Class<?> dataClass = null != data ? data.getClass() : NullEvent.class;
        final String evenKey = buildEventKey(event, dataClass);
        dispatch(evenKey, event, data, normalListeners);
        dispatch(evenKey, event, data, spreadListeners);
        Class<?> superClass = dataClass;
        // Walks superclasses up to Object but not interfaces, and only non-strict listeners are
        // consulted here.
        while (null != (superClass = superClass.getSuperclass())) {
            final String subEventKey = buildEventKey(event, superClass);
            dispatch(subEventKey, event, data, spreadListeners);
        }
    }

    /**
     * 事件分发
     */
    private void dispatch(String key, String eventName, Object eventData,
                          Map<String, Set<OnEventListener>> eventListeners) {
        Set<OnEventListener> listeners;
        OnEventListener[] cached;
        // The listeners are copied under the set's lock so that callbacks run without it and can
        // register or unregister during onEvent.
        synchronized (eventListeners) {
            listeners = eventListeners.get(key);
        }
        cached = null;
        if (null != listeners) {
            synchronized (listeners) {
                cached = listeners.toArray(new OnEventListener[listeners.size()]);
            }
        }
        final int count = null != cached ? cached.length : 0;
        for (int i = 0; i < count; i++) {
            // A listener that throws stops the remaining listeners for this post, and the
            // exception reaches the caller of postEvent.
            cached[i].onEvent(eventName, eventData);
        }
    }

    @Override
    public String toString() {
        return "{spread: " + spreadListeners + ", normal: " + normalListeners + "}";
    }

    /**
     * 事件监听器
     *
     * @param <T> 事件数据的类型
     */
    public interface OnEventListener<T> {

        /**
         * 事件触发时调用
         *
         * @param eventName 事件名
         * @param eventData 事件数据, 类型由 T 定义
         */
        void onEvent(String eventName, T eventData);

    }

    /**
     * 标注在 {@link OnEventListener#onEvent(String, Object)} 的事件数据参数上时,
     * 监听器只接收数据类型与 T 完全一致的事件, 不接收子类类型的事件.
     *
     * @see OnEventListener#onEvent(String, Object)
     */
    @Target({ElementType.TYPE, ElementType.PARAMETER})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface StrictType {
    }

    /**
     * 事件数据为 null 时使用的数据类型
     */
    public final static class NullEvent {

        private NullEvent() {
        }
    }

    private static boolean isSpreadListener(Class<?> listenerType) {
        Method onEventMethod = null;
        try {
            onEventMethod = listenerType.getMethod("onEvent", String.class, Object.class);
        } catch (NoSuchMethodException e) {
            return true;
        }

        Annotation[][] parameterAnnotations = onEventMethod.getParameterAnnotations();
        if (null == parameterAnnotations || parameterAnnotations.length != 2) {
            return true;
        }

        final int eventDataParameterAnnotationCount = null != parameterAnnotations[1] ?
                parameterAnnotations[1].length : 0;
        for (int i = 0; i < eventDataParameterAnnotationCount; i++) {
            // Runtime annotation instances are proxies that implement the annotation interface, so
            // isAssignableFrom on their class detects StrictType.
            if (StrictType.class.isAssignableFrom(parameterAnnotations[1][i].getClass())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns null for an empty name or an unresolved class, and register and unregister treat
     * that as failure.
     */
    private static String buildEventKey(String event, Class<?> dataClass) {
        if (TextUtils.isEmpty(event) || null == dataClass) {
            return null;
        }
        return event + "@" + dataClass.getCanonicalName();
    }

}
