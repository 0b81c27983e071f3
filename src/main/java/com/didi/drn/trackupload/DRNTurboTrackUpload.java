/*
 * Exposes track-upload start, one-shot, stop and data-update calls to JavaScript as a React Native
 * module, and passes every call unchanged to the one TrackUploadDelegate built in the constructor.
 * It registers for host lifecycle events when constructed and unregisters on host destroy; resume
 * and pause do nothing.
 */
package com.didi.drn.trackupload;

import com.didi.map.turbo.codegen.NativeTrackUploadSpec;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;

public class DRNTurboTrackUpload extends NativeTrackUploadSpec implements LifecycleEventListener {
    /**
     * Holds the clients keyed by track identity; each module instance builds its own delegate, so
     * two modules never see each other's clients.
     */
    private final TrackUploadDelegate delegate;
    private final ReactApplicationContext reactContext;
    public DRNTurboTrackUpload(ReactApplicationContext reactContext) {
        super(reactContext);
        delegate = new TrackUploadDelegate(reactContext);
        this.reactContext = reactContext;
        // The null check guards only the listener registration; the delegate above has already
        // been given the same context.
        if (reactContext != null) {
            reactContext.addLifecycleEventListener(this);
        }
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        ReactContext reactContext = this.reactContext;
        if (reactContext != null) {
            reactContext.removeLifecycleEventListener(this);
        }
    }

    @Override
    public void startTrack(ReadableMap options, Promise promise) {
        delegate.startTrack(options, promise);
    }

    @Override
    public void startTrackOnce(ReadableMap options, String dataInfo, Promise promise) {
        delegate.startTrackOnce(options, dataInfo, promise);
    }

    @Override
    public void stopTrack(ReadableMap options, Promise promise) {
        delegate.stopTrack(options, promise);
    }

    @Override
    public void updateData(ReadableMap options, String dataInfo) {
        delegate.updateData(options, dataInfo);
    }
}
