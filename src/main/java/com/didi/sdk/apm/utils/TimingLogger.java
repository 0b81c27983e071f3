package com.didi.sdk.apm.utils;

import android.os.SystemClock;

import java.util.ArrayList;

/** Records labelled time points of a start-up sequence (when not disabled). */
public class TimingLogger {

    public boolean disabled;
    public ArrayList<Long> splits;
    public ArrayList<String> splitLabels;

    public void addSplit(String label) {
        if (disabled) {
            return;
        }
        if (splits == null) {
            splits = new ArrayList<>();
            splitLabels = new ArrayList<>();
        }
        splits.add(SystemClock.elapsedRealtime());
        splitLabels.add(label);
    }
}
