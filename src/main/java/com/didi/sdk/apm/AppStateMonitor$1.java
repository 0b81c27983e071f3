package com.didi.sdk.apm;

/** Stands in for the delayed start-up state check of AppStateMonitor (run 15 s after start). */
class AppStateMonitor$1 implements Runnable {
    private final AppStateMonitor monitor;

    AppStateMonitor$1(AppStateMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void run() {
        monitor.checkState();
    }
}
