/*
 * Holds a MediaProjection.Callback whose onStop does nothing when screen capture stops.
 */
package com.didi.it.vc.Ayra.sdk;

import android.media.projection.MediaProjection;

/**
 * 片段录屏停止时
 */
class MediaProjectionCallback extends MediaProjection.Callback {
    @Override
    public void onStop() {
    }
}
