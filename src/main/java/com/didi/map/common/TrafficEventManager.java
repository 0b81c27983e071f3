package com.didi.map.common;

import com.didi.map.base.TrafficEventModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The traffic events known on this device (e.g. reported by the user), shown on every map that
 * observes them.
 */
public final class TrafficEventManager {

    private static final TrafficEventManager INSTANCE = new TrafficEventManager();

    private final List<TrafficEventObserver> observers = new CopyOnWriteArrayList<>();
    private final List<TrafficEventModel> events = new ArrayList<>();

    private TrafficEventManager() {
    }

    public static TrafficEventManager getInstance() {
        return INSTANCE;
    }

    public void addObserver(TrafficEventObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void delObserver(TrafficEventObserver observer) {
        observers.remove(observer);
    }

    /** Replaces the known events and shows them on every observing map. */
    public void setTrafficEvents(List<TrafficEventModel> newEvents) {
        synchronized (events) {
            events.clear();
            if (newEvents != null) {
                events.addAll(newEvents);
            }
        }
        for (TrafficEventObserver observer : observers) {
            showTrafficLocalIcon(observer);
        }
    }

    public void showTrafficLocalIcon(TrafficEventObserver observer) {
        if (observer != null) {
            observer.updateLocalTrafficIcon(snapshot());
        }
    }

    public void clearLocalTrafficIcon(TrafficEventObserver observer) {
        if (observer != null) {
            observer.updateLocalTrafficIcon(new TrafficEventModel[0]);
        }
    }

    /** Whether the event of that id is one of the locally known ones. */
    public boolean getIconState(long id) {
        synchronized (events) {
            for (TrafficEventModel event : events) {
                if (event.id == id) {
                    return true;
                }
            }
        }
        return false;
    }

    private TrafficEventModel[] snapshot() {
        synchronized (events) {
            return events.toArray(new TrafficEventModel[0]);
        }
    }
}
