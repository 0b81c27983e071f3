/*
 * Stand-in for AndroidEventBus (org.simple.eventbus), which no registry here serves: a small working
 * event bus. register() collects the subscriber's @Subscriber methods of one parameter; post(event, tag)
 * calls each whose tag matches and whose parameter type accepts the event, on the thread its mode names.
 */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventBus {
    public static final String DEFAULT_TAG = "default_tag";

    private static volatile EventBus sDefault;

    private final List<Registration> registrations = new ArrayList<>();
    private final ExecutorService asyncExecutor = Executors.newCachedThreadPool();
    private Handler mainHandler;

    public static EventBus getDefault() {
        if (sDefault == null) {
            synchronized (EventBus.class) {
                if (sDefault == null) {
                    sDefault = new EventBus();
                }
            }
        }
        return sDefault;
    }

    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (registrations) {
            for (Registration r : registrations) {
                if (r.subscriber == subscriber) {
                    return;
                }
            }
            for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    Subscriber s = m.getAnnotation(Subscriber.class);
                    if (s == null || m.getParameterTypes().length != 1) {
                        continue;
                    }
                    m.setAccessible(true);
                    registrations.add(new Registration(subscriber, m, s.tag(), s.mode()));
                }
            }
        }
    }

    public void unregister(Object subscriber) {
        synchronized (registrations) {
            for (int i = registrations.size() - 1; i >= 0; i--) {
                if (registrations.get(i).subscriber == subscriber) {
                    registrations.remove(i);
                }
            }
        }
    }

    public boolean isRegistered(Object subscriber) {
        synchronized (registrations) {
            for (Registration r : registrations) {
                if (r.subscriber == subscriber) {
                    return true;
                }
            }
        }
        return false;
    }

    public void post(Object event) {
        post(event, DEFAULT_TAG);
    }

    public void post(Object event, String tag) {
        if (event == null) {
            return;
        }
        List<Registration> targets = new ArrayList<>();
        synchronized (registrations) {
            for (Registration r : registrations) {
                if (r.tag.equals(tag) && box(r.method.getParameterTypes()[0]).isInstance(event)) {
                    targets.add(r);
                }
            }
        }
        for (Registration r : targets) {
            deliver(r, event);
        }
    }

    private void deliver(final Registration r, final Object event) {
        Runnable call = () -> {
            try {
                r.method.invoke(r.subscriber, event);
            } catch (Exception e) {
                throw new RuntimeException("event delivery to " + r.method + " failed", e);
            }
        };
        if (r.mode == ThreadMode.ASYNC) {
            asyncExecutor.execute(call);
        } else if (r.mode == ThreadMode.MAIN && Looper.myLooper() != Looper.getMainLooper()) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(call);
        } else {
            call.run();
        }
    }

    private static Class<?> box(Class<?> c) {
        if (!c.isPrimitive()) return c;
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == boolean.class) return Boolean.class;
        if (c == double.class) return Double.class;
        if (c == float.class) return Float.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        return Character.class;
    }

    private static final class Registration {
        final Object subscriber;
        final Method method;
        final String tag;
        final ThreadMode mode;

        Registration(Object subscriber, Method method, String tag, ThreadMode mode) {
            this.subscriber = subscriber;
            this.method = method;
            this.tag = tag;
            this.mode = mode;
        }
    }
}
