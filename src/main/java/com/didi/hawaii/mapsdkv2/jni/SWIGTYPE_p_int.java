/*
 * Opaque holder for the address of a native int, passed back through getCPtr, where null becomes
 * 0.
 */
package com.didi.hawaii.mapsdkv2.jni;

public class SWIGTYPE_p_int {
    private transient long swigCPtr;

    public SWIGTYPE_p_int(long cPtr, boolean futureUse) {
        swigCPtr = cPtr;
    }

    public SWIGTYPE_p_int() {
        swigCPtr = 0;
    }

    public static long getCPtr(SWIGTYPE_p_int obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }
}
