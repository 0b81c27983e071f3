package com.didi.safety.onesdk.fpp;

/** Told when the face engine of the global face flow could not start before the capture page. */
public interface GlobalFppInit {
    void onInitFail(int code, String failReason);
}
