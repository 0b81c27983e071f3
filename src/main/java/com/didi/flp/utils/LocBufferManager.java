package com.didi.flp.utils;

import com.didi.flp.data_structure.NetLocation;

import java.util.LinkedList;

/**
 * Drops network fixes that repeat one of the last few answers (the server handing back a cached
 * position), and null answers.
 */
public class LocBufferManager {
    private static final int SIZE = 3;
    private final LinkedList<NetLocation> recent = new LinkedList<>();

    public synchronized boolean shouldDrop(NetLocation location) {
        if (location == null) {
            return true;
        }
        for (NetLocation l : recent) {
            if (l.getLon() == location.getLon() && l.getLat() == location.getLat()
                    && l.getAccuracy() == location.getAccuracy()) {
                return true;
            }
        }
        recent.add(location);
        if (recent.size() > SIZE) {
            recent.removeFirst();
        }
        return false;
    }

    public synchronized void clear() {
        recent.clear();
    }
}
