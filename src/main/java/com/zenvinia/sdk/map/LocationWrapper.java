/*
 * Forwards location commands to a wrapped ILocation, gated by a muted flag. Tracking, pause and
 * restart requests are dropped while muted, whereas visibility and circle-hiding calls always pass
 * through.
 */
package com.zenvinia.sdk.map;

public class LocationWrapper implements ILocation {

    private boolean muted = false;
    private ILocation delegate;
    public LocationWrapper(ILocation wrapped)
    {
        this.delegate = wrapped;
    }

    @Override
    public  final void setTracking(boolean isTracking)
    {
        // A dropped call is not queued, so a tracking value set while muted is lost once unmute
        // runs.
        if (muted) return;
        delegate.setTracking(isTracking);


    }

    @Override
    public final void setPaused(boolean paused) {
        if (muted) return;
        delegate.setPaused(paused);
    }


    @Override
    public final void setLocationVisible(boolean visible) {
        // This call is not gated by muted, so visibility still changes while the other calls are
        // ignored.
        delegate.setLocationVisible(visible);
    }

    @Override
    public final void hideLocationCircle() {
        delegate.hideLocationCircle();
    }

    /**
     * Restarts the app's continuous location after LocationPerformer.requestDidiLocDisable (the
     * performer keeps the context it was stopped with). Dropped while muted, like setTracking.
     */
    public final void startLocation() {
        if (muted) return;
        LocationPerformer.getInstance().startLocation(null);
    }

    /**
     * 取消静音，之后的调用会转发给被包装的对象
     */
    public synchronized final void unmute()
    {
        this.muted = false;
    }

}
