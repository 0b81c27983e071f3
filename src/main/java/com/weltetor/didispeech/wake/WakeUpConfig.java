/*
 * Collects wake-up settings in an untyped map keyed by string names. A later put with the same key
 * replaces the earlier value.
 */
package com.weltetor.didispeech.wake;

import java.util.HashMap;

public class WakeUpConfig {

    public static final String DATA_PATH = "dataPath";
    public static final String MIC_USE = "useMic";
    public static final String CHANNELCONFIG = "channelConfig";
    public final HashMap values = new HashMap();

    public void setMicUse(boolean value) {
        values.put(MIC_USE, value);
    }

    public void setDataPath(String value) {
        values.put(DATA_PATH, value);
    }

    public void put(String key, int value) {
        values.put(key, value);
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    /**
     * Returns the live map rather than a copy, so changes made through it appear in this config.
     */
    public HashMap getBundle() {
        return values;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
