package com.didi.zxing.zxingbarcode.core;

import android.os.SystemClock;

import androidx.camera.view.PreviewView;
import androidx.lifecycle.Observer;

/**
 * Follows the preview stream: once frames stream, focus and metering start at the centre and the
 * listeners hear of it; when the stream goes idle they hear that too.
 */
final class MapReadyCallback implements Observer<PreviewView.StreamState> {

    private final CaptureManager manager;

    /**
     * @param variant the only variant is 0 (the preview stream of the manager's barcode view)
     */
    MapReadyCallback(CaptureManager manager, int variant) {
        this.manager = manager;
    }

    @Override
    public void onChanged(PreviewView.StreamState streamState) {
        if (streamState == PreviewView.StreamState.STREAMING) {
            manager.autoFocusEnabled = true;
            manager.lastFocusTime = SystemClock.elapsedRealtime();
            manager.autoFocusAndMetering();
            if (manager.streamListener != null) {
                manager.streamListener.onStream();
            }
            if (manager.stateListener != null) {
                manager.stateListener.previewStarted();
            }
        } else {
            manager.autoFocusEnabled = false;
            if (manager.streamListener != null) {
                manager.streamListener.onIdle();
            }
            if (manager.stateListener != null) {
                manager.stateListener.previewStopped();
            }
        }
    }
}
