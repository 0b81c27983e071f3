package com.didi.safety.onesdk.ui;

/** A capture page that can stop detecting while something covers the camera, and go on after. */
public interface IDetectionAct {
    void pauseDetect();

    void resumeDetect();
}
