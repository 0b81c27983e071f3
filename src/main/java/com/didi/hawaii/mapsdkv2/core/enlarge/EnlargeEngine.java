/*
 * Holds the Java-side state of a native enlarge engine: its native handle, a second handle, a
 * rendered flag and the native callback object.
 */
package com.didi.hawaii.mapsdkv2.core.enlarge;

import androidx.annotation.Nullable;

import com.didi.hawaii.mapsdkv2.core.LoadedImage;
import com.didi.hawaii.mapsdkv2.jni.SwigEnlargeCallback;

class EnlargeEngine {

    public interface EnlargeEngineCallback {
        LoadedImage onGetActionBubble(String hawaiiClusterId, int dragMode, int extra);

        LoadedImage onGetImage(int imageType, String imageID);
    }

    /**
     * Zero means no native engine exists. isValid and both views' onDrawFrame depend on this.
     */
    public long nativeHandle; // 对应原生层 native_handle

    public long secondaryHandle;

    /**
     * Set by the views' onDrawFrame on the first frame attempted with a valid handle; nothing here
     * resets it.
     */
    public boolean rendered = false;

    @Nullable
    public SwigEnlargeCallback callback;

    public final boolean isValid() {
        return nativeHandle != 0;
    }

    public EnlargeEngine() {

    }
}
