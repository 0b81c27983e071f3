package com.didi.hawiinav.swig;

/**
 * Holder of one native pointer to 64-bit values (an out parameter of the engine: cast() is passed in, value() read
 * back; null while the engine has set nothing).
 */
public class ng_uint64_pp {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public ng_uint64_pp(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ng_uint64_pp obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        swig_hawiinav_didiJNI.delete_ng_uint64_pp(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ng_uint64_pp() {
    this(swig_hawiinav_didiJNI.new_ng_uint64_pp(), true);
  }

  public SWIGTYPE_p_unsigned_long_long value() {
    long cPtr = swig_hawiinav_didiJNI.ng_uint64_pp_value(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_long_long(cPtr, false);
  }

  public SWIGTYPE_p_p_unsigned_long_long cast() {
    long cPtr = swig_hawiinav_didiJNI.ng_uint64_pp_cast(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_p_unsigned_long_long(cPtr, false);
  }

  public static ng_uint64_pp frompointer(SWIGTYPE_p_p_unsigned_long_long t) {
    long cPtr = swig_hawiinav_didiJNI.ng_uint64_pp_frompointer(SWIGTYPE_p_p_unsigned_long_long.getCPtr(t));
    return (cPtr == 0) ? null : new ng_uint64_pp(cPtr, false);
  }
}
