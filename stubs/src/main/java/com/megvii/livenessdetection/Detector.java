/*
 * Stand-in for the Megvii liveness detector (com.megvii.livenessdetection, served by no registry here):
 * the kinds of liveness action and the SDK version. No detection engine runs here.
 */
package com.megvii.livenessdetection;

public class Detector {
    public enum DetectionType {
        NONE, BLINK, MOUTH, POS_YAW, POS_PITCH, POS_YAW_LEFT, POS_YAW_RIGHT, DONE, AIMLESS
    }

    public static String getVersion() {
        return "stand-in";
    }
}
