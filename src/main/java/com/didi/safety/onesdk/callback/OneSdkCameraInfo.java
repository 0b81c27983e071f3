package com.didi.safety.onesdk.callback;

import java.io.Serializable;

/** The camera set-up at preview time, reported with an upload. */
public class OneSdkCameraInfo implements Serializable {
    public String ddfp;
    public int cameraId;
    public int displayOrientation;
    public int frameDegree;
    public int activityOrientation;
    public int screenOrientation;
    public boolean frameAutoRotate;
    public int orientation;
    public int facing;
    public String deviceDirection;
    public int picDegree;
}
