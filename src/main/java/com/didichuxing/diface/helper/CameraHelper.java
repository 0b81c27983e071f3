/*
 * Camera availability check that returns false on every call.
 */
package com.didichuxing.diface.helper;

public class CameraHelper {
    public static boolean isCameraAvailable() {
        return false;
    }
}
