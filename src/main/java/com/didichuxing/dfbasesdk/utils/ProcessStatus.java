package com.didichuxing.dfbasesdk.utils;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Which SDK screens are on screen now (by class name, between onResume and onStop), and whether a
 * detection is under way (any detection screen showing).
 */
public final class ProcessStatus {
    private static final ProcessStatus INSTANCE = new ProcessStatus();
    private final Set<String> showing = new LinkedHashSet<>();

    private ProcessStatus() {
    }

    public static ProcessStatus getInstance() {
        return INSTANCE;
    }

    public synchronized void onResume(String className) {
        showing.add(normalize(className));
    }

    public synchronized void onStop(String className) {
        showing.remove(normalize(className));
    }

    public synchronized boolean isShowing(String className) {
        return showing.contains(normalize(className));
    }

    /** True while a screen whose class name contains "Detect" is showing. */
    public synchronized boolean isDetectProcessing() {
        for (String s : showing) {
            if (s.contains("Detect")) {
                return true;
            }
        }
        return false;
    }

    public synchronized void reset() {
        showing.clear();
    }

    private static String normalize(String name) {
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(dot + 1);
    }
}
