/*
 * Adapts the native enlarge callback to an EnlargeEngine.EnlargeEngineCallback. Image and
 * action-bubble requests pass through with their arguments unchanged, and whatever the callback
 * returns goes back to the native side.
 */
package com.didi.hawaii.mapsdkv2.core.enlarge;

import com.didi.hawaii.mapsdkv2.jni.SwigEnlargeCallback;

// Inner class

class EnlargeEngine$1 extends SwigEnlargeCallback {
    /**
     * Must be non-null, since every native request calls it directly.
     */
    public final EnlargeEngine.EnlargeEngineCallback callback;

    public EnlargeEngine$1(EnlargeEngine.EnlargeEngineCallback enlargeEngineCallback) {
        this.callback = enlargeEngineCallback;
    }

    @Override
    public final java.lang.Object OnGetImage(int imageType, java.lang.String imageId) {
        return callback.onGetImage(imageType, imageId);
    }

    @Override
    public final java.lang.Object OnGetActionBubble(java.lang.String clusterId, int dragMode, int extra) {
        return callback.onGetActionBubble(clusterId, dragMode, extra);
    }
}
