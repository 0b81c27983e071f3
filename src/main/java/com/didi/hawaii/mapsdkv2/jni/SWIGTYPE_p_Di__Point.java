/*
 * Opaque holder for a native Point address that exposes only the raw pointer.
 */
package com.didi.hawaii.mapsdkv2.jni;

public class SWIGTYPE_p_Di__Point {
    private transient long swigCPtr;

    public SWIGTYPE_p_Di__Point(long cPtr, boolean futureUse) {
        swigCPtr = cPtr;
    }

    public SWIGTYPE_p_Di__Point() {
        swigCPtr = 0;
    }

    public static long getCPtr(SWIGTYPE_p_Di__Point obj) {
        // A null wrapper maps to address 0.
        return (obj == null) ? 0 : obj.swigCPtr;
    }
}
