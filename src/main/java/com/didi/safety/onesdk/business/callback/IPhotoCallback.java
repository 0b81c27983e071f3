package com.didi.safety.onesdk.business.callback;

import com.didi.safety.onesdk.callback.CaptureCallback;

/** Receives the picture the page took. */
public interface IPhotoCallback {
    void onPhoto(CaptureCallback.CaptureResult result);
}
