/*
 * Wraps an ILocation delegate and forwards each call to it unless the wrapper is locked or the
 * delegate is null, in which case the call is dropped without error. lock and unlock toggle one
 * shared flag, so a caller can freeze location and marker updates and later resume them. Calls
 * made while locked are not queued or replayed after unlock.
 */
package com.didi.sdk.map;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.common.map.Map;
import com.didi.common.map.model.Marker;

import java.util.ArrayList;

public class LocationWrapper implements ILocation {

    public final ILocation delegate;

    /**
     * Gate checked before every forwarded call except getMyLocationMarker; it is public, so it can
     * also be set directly without going through lock or unlock.
     */
    public boolean locked = false;

    public LocationWrapper(ILocation delegate) {
        this.delegate = delegate;
    }

    @Override
    public void start(@NonNull Context ctx) {
        if (!locked && delegate != null) delegate.start(ctx);
    }

    @Override
    public void stop() {
        // While locked, a stop is discarded, so a delegate started before lock keeps running until
        // stop is called again after unlock.
        if (!locked && delegate != null) delegate.stop();
    }

    @Override
    public boolean isStarted() {
        // Reports false while locked even if the delegate is still running, so callers cannot tell
        // a locked wrapper from a stopped one.
        return !locked && delegate != null && delegate.isStarted();

    }

    @Override
    public void addLocationMarker(@NonNull Context ctx, @NonNull Map map) {
        if (!locked && delegate != null) delegate.addLocationMarker(ctx, map);
    }

    @Override
    public void useNewLocationStyle(boolean newStyle) {
        if (!locked && delegate != null) delegate.useNewLocationStyle(newStyle);
    }

    @Override
    public void setLocationMarkerVisible(boolean visible) {
        if (!locked && delegate != null) delegate.setLocationMarkerVisible(visible);
    }

    @Override
    public void setLocationCircleVisible(boolean visible) {
        if (!locked && delegate != null) delegate.setLocationCircleVisible(visible);
    }

    @Override
    public void setOnInfoWindowClickListener(@Nullable Map.OnInfoWindowClickListener listener) {
        if (!locked && delegate != null) delegate.setOnInfoWindowClickListener(listener);
    }

    @Override
    public void showBubble(@Nullable View... views) {
        if (!locked && delegate != null) delegate.showBubble(views);
    }

    @Override
    public void hideBubble() {
        if (!locked && delegate != null) delegate.hideBubble();
    }

    @Override
    public void removeMyLocationMarker() {
        if (!locked && delegate != null) delegate.removeMyLocationMarker();
    }

    @Override
    public void refreshLocationListener() {
        if (!locked && delegate != null) delegate.refreshLocationListener();
    }

    @Nullable
    @Override
    public ArrayList<Marker> getMyLocationMarker() {
        // Only the null check applies here: the markers are returned even while locked.
        if (delegate == null) return null;
        return delegate.getMyLocationMarker();
    }

    @Override
    public void stopSelfLocation() {
        if (!locked && delegate != null) delegate.stopSelfLocation();
    }

    public synchronized void lock() {
        locked = true;
    }

    public synchronized void unlock() {
        locked = false;
    }
}
