/*
 * Opaque holder for a native function pointer's address. The Java side only stores the raw value
 * and hands it back, and never invokes the function.
 */
package com.didi.hawaii.mapsdkv2.jni;

public class SWIGTYPE_p_f_p_q_const__char_int_p_float_p_float_p_float_p_bool_p_void__p_DDBitmap {
    private transient long swigCPtr;

    public SWIGTYPE_p_f_p_q_const__char_int_p_float_p_float_p_float_p_bool_p_void__p_DDBitmap(long cPtr, boolean futureUse) {
        swigCPtr = cPtr;
    }

    public SWIGTYPE_p_f_p_q_const__char_int_p_float_p_float_p_float_p_bool_p_void__p_DDBitmap() {
        swigCPtr = 0;
    }

    public static long getCPtr(SWIGTYPE_p_f_p_q_const__char_int_p_float_p_float_p_float_p_bool_p_void__p_DDBitmap obj) {
        // A null wrapper yields 0, the null native address.
        return (obj == null) ? 0 : obj.swigCPtr;
    }
}
