package com.zenvinia.travel.psnger.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the missing com.zenvinia.travel.psnger.event.DiDiEventManager: the travel SDK's
 * in-process event bus. Receivers register under an event name; publishing an event hands it to
 * each receiver of that name on the caller's thread.
 */
public final class DiDiEventManager {

    /** Gets the events published under the names it was registered for. */
    public interface DiDiEventReceiver<T> {
        void onReceive(String key, T event);
    }

    private static final DiDiEventManager INSTANCE = new DiDiEventManager();

    private final Map<String, List<DiDiEventReceiver<?>>> receivers = new HashMap<>();

    private DiDiEventManager() {
    }

    public static DiDiEventManager getInstance() {
        return INSTANCE;
    }

    /** Same as getInstance() (older spelling some callers use). */
    public static DiDiEventManager getIntance() {
        return INSTANCE;
    }

    public void register(String key, DiDiEventReceiver<?> receiver) {
        if (key == null || receiver == null) {
            return;
        }
        synchronized (receivers) {
            List<DiDiEventReceiver<?>> list = receivers.get(key);
            if (list == null) {
                list = new ArrayList<>();
                receivers.put(key, list);
            }
            if (!list.contains(receiver)) {
                list.add(receiver);
            }
        }
    }

    public void registerReceiver(String key, DiDiEventReceiver<?> receiver) {
        register(key, receiver);
    }

    public void registerEventReceiver(String key, DiDiEventReceiver<?> receiver) {
        register(key, receiver);
    }

    public void unregister(String key, DiDiEventReceiver<?> receiver) {
        if (key == null || receiver == null) {
            return;
        }
        synchronized (receivers) {
            List<DiDiEventReceiver<?>> list = receivers.get(key);
            if (list != null) {
                list.remove(receiver);
                if (list.isEmpty()) {
                    receivers.remove(key);
                }
            }
        }
    }

    public void unregisterReceiver(String key, DiDiEventReceiver<?> receiver) {
        unregister(key, receiver);
    }

    public void unregisterEventReceiver(String key, DiDiEventReceiver<?> receiver) {
        unregister(key, receiver);
    }

    /** Hands the event to every receiver registered under key. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void publish(String key, Object event) {
        List<DiDiEventReceiver<?>> copy;
        synchronized (receivers) {
            List<DiDiEventReceiver<?>> list = receivers.get(key);
            if (list == null) {
                return;
            }
            copy = new ArrayList<>(list);
        }
        for (DiDiEventReceiver receiver : copy) {
            receiver.onReceive(key, event);
        }
    }

    /** Same as publish(key, event), arguments the other way round. */
    public void sendEvent(Object event, String key) {
        publish(key, event);
    }
}
