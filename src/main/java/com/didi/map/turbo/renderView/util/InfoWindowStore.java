/*
 * Maps integer keys to InfoWindow objects in one HashMap, shared through getInstance, though the
 * public constructor also allows separate stores.
 */
package com.didi.map.turbo.renderView.util;

import com.didi.map.turbo.renderView.InfoWindow;

import java.util.HashMap;

public class InfoWindowStore {
    public final HashMap<Integer, InfoWindow> infoWindows;

    /**
     * The holder class is initialized on the first getInstance call, so the shared store is
     * created lazily and only once, by JVM class-initialization rules.
     */
    public static class Holder {
        public static final InfoWindowStore instance = new InfoWindowStore();
    }

    public static InfoWindowStore getInstance() {
        return Holder.instance;
    }

    public InfoWindowStore() {
        infoWindows = new HashMap<>();
    }

    /**
     * put replaces any window already stored under the same key, and getInfoWindow returns null
     * for an unknown key.
     */
    public void addInfoWindow(Integer uniqueKey, InfoWindow infoWindow) {
        this.infoWindows.put(uniqueKey, infoWindow);
    }

    public void clear() {
        this.infoWindows.clear();
    }

    public InfoWindow getInfoWindow(Integer uniqueKey) {
        return this.infoWindows.get(uniqueKey);
    }

    public void removeInfoWindow(Integer uniqueKey) {
        this.infoWindows.remove(uniqueKey);
    }
}
