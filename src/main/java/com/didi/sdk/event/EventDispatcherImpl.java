package com.didi.sdk.event;

import android.os.Looper;

import com.didi.sdk.apm.SystemUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the store bus's engine: finds @EventReceiver methods of a subscriber (its class and
 * superclasses, any visibility), keeps them by event type in priority order, and delivers a posted
 * event to every receiver whose parameter type accepts it, on the thread the receiver asks for.
 */
final class EventDispatcherImpl {
    static final String TAG = "EventDispatcher";
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    final Map<Class<?>, CopyOnWriteArrayList<Subscription>> subscriptionsByEventType = new HashMap<>();
    final Map<Object, List<Class<?>>> typesBySubscriber = new HashMap<>();

    private final HandlerPoster mainThreadPoster = new HandlerPoster(this, Looper.getMainLooper());
    private final BackgroundPoster backgroundPoster = new BackgroundPoster(this);
    private final AsyncPoster asyncPoster = new AsyncPoster(this);

    synchronized void register(Object subscriber, int priority) {
        for (SubscriberMethod method : findMethods(subscriber.getClass())) {
            CopyOnWriteArrayList<Subscription> subs = subscriptionsByEventType.get(method.eventType);
            if (subs == null) {
                subs = new CopyOnWriteArrayList<>();
                subscriptionsByEventType.put(method.eventType, subs);
            }
            Subscription subscription = new Subscription(subscriber, method, priority);
            method.prepareMethodString();
            if (subs.contains(subscription)) {
                throw new StoreException("Subscriber " + subscriber.getClass() + " already registered to event " + method.eventType);
            }
            int i = 0;
            while (i < subs.size() && subs.get(i).priority >= priority) i++;
            subs.add(i, subscription);
            List<Class<?>> types = typesBySubscriber.get(subscriber);
            if (types == null) {
                types = new ArrayList<>();
                typesBySubscriber.put(subscriber, types);
            }
            types.add(method.eventType);
        }
    }

    private static List<SubscriberMethod> findMethods(Class<?> clazz) {
        List<SubscriberMethod> methods = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            String name = c.getName();
            if (name.startsWith("java.") || name.startsWith("android.") || name.startsWith("androidx.")) break;
            for (Method m : c.getDeclaredMethods()) {
                EventReceiver mark = m.getAnnotation(EventReceiver.class);
                if (mark == null || Modifier.isStatic(m.getModifiers())) continue;
                Class<?>[] params = m.getParameterTypes();
                if (params.length != 1) {
                    throw new StoreException("@EventReceiver method " + m + " must have exactly 1 parameter");
                }
                m.setAccessible(true);
                SubscriberMethod sm = new SubscriberMethod(m, modeOf(mark), params[0]);
                if (!methods.contains(sm)) methods.add(sm);
            }
        }
        return methods;
    }

    private static ThreadMode modeOf(EventReceiver mark) {
        if (mark.value() != ThreadMode.PostThread) return mark.value();
        if (mark.threadMode() != ThreadMode.PostThread) return mark.threadMode();
        return mark.a();
    }

    void post(Event event) {
        if (event == null) return;
        List<Subscription> targets = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<Class<?>, CopyOnWriteArrayList<Subscription>> e : subscriptionsByEventType.entrySet()) {
                if (e.getKey().isInstance(event)) targets.addAll(e.getValue());
            }
        }
        boolean isMain = Looper.myLooper() == Looper.getMainLooper();
        for (Subscription s : targets) {
            switch (s.subscriberMethod.threadMode) {
                case MainThread:
                    if (isMain) invokeSubscriber(s, event); else enqueueMain(s, event);
                    break;
                case BackgroundThread:
                    if (!isMain) invokeSubscriber(s, event); else enqueueBackground(s, event);
                    break;
                case Async:
                    asyncPoster.queue.enqueue(PendingPost.obtain(s, event));
                    EXECUTOR.execute(asyncPoster);
                    break;
                default:
                    invokeSubscriber(s, event);
            }
        }
    }

    private void enqueueMain(Subscription s, Event event) {
        PendingPost post = PendingPost.obtain(s, event);
        synchronized (mainThreadPoster) {
            mainThreadPoster.queue.enqueue(post);
            if (!mainThreadPoster.active) {
                mainThreadPoster.active = true;
                if (!mainThreadPoster.sendMessage(mainThreadPoster.obtainMessage())) {
                    throw new StoreException("Could not send handler message");
                }
            }
        }
    }

    private void enqueueBackground(Subscription s, Event event) {
        PendingPost post = PendingPost.obtain(s, event);
        synchronized (backgroundPoster) {
            backgroundPoster.queue.enqueue(post);
            if (!backgroundPoster.executing) {
                backgroundPoster.executing = true;
                EXECUTOR.execute(backgroundPoster);
            }
        }
    }

    void invokeSubscriber(PendingPost pendingPost) {
        Event event = pendingPost.event;
        Subscription subscription = pendingPost.subscription;
        pendingPost.event = null;
        pendingPost.subscription = null;
        pendingPost.next = null;
        synchronized (PendingPost.pool) {
            if (PendingPost.pool.size() < 10000) PendingPost.pool.add(pendingPost);
        }
        if (subscription != null && subscription.active) invokeSubscriber(subscription, event);
    }

    void invokeSubscriber(Subscription subscription, Event event) {
        try {
            subscription.subscriberMethod.method.invoke(subscription.subscriber, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            SystemUtils.log(6, TAG, "Could not dispatch event: " + event.getClass() + " to " + subscription.subscriber.getClass(), cause);
            if (!(event instanceof StoreExceptionEvent)) {
                post(new StoreExceptionEvent(cause, event, subscription.subscriber));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Unexpected exception", e);
        }
    }
}
