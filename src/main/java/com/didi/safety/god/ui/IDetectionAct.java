package com.didi.safety.god.ui;

/**
 * A document capture page, told when a page covering the camera (the capture requirements or
 * another overlay) appears and goes away, so it can pause and resume detection.
 */
public interface IDetectionAct {
    void onCaptureRequestsShown();

    void onCaptureRequestsHidden();

    default void onOverlayShown() {
        onCaptureRequestsShown();
    }

    default void onOverlayDismissed() {
        onCaptureRequestsHidden();
    }
}
