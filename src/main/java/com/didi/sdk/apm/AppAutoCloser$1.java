package com.didi.sdk.apm;

/**
 * Lets app state changes drive AppAutoCloser. Going to background posts AppAutoCloser$2 to read
 * the config and schedule the close. Coming to foreground cancels a pending close.
 */
class AppAutoCloser$1 implements AppStateMonitor.StateListener {
    public final AppAutoCloser owner;

    public AppAutoCloser$1(AppAutoCloser appAutoCloser) {
        this.owner = appAutoCloser;
    }

    @Override
    public final void onForeground() {
        // Removes only the owner runnable already posted with a delay. An AppAutoCloser$2 still
        // queued can schedule it again.
        owner.handler.removeCallbacks(owner);

    }

    @Override
    public final void onBackground() {
        owner.handler.post(new AppAutoCloser$2(owner));
    }
}
