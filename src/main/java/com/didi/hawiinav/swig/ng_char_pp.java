package com.didi.hawiinav.swig;

/**
 * Holder of one native pointer to bytes (an out parameter of the engine: cast() is passed in, value() read back; null
 * while the engine has set nothing).
 */
public class ng_char_pp {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public ng_char_pp(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ng_char_pp obj) {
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
        swig_hawiinav_didiJNI.delete_ng_char_pp(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ng_char_pp() {
    this(swig_hawiinav_didiJNI.new_ng_char_pp(), true);
  }

  public SWIGTYPE_p_unsigned_char value() {
    long cPtr = swig_hawiinav_didiJNI.ng_char_pp_value(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_char(cPtr, false);
  }

  public SWIGTYPE_p_p_unsigned_char cast() {
    long cPtr = swig_hawiinav_didiJNI.ng_char_pp_cast(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_p_unsigned_char(cPtr, false);
  }

  public static ng_char_pp frompointer(SWIGTYPE_p_p_unsigned_char t) {
    long cPtr = swig_hawiinav_didiJNI.ng_char_pp_frompointer(SWIGTYPE_p_p_unsigned_char.getCPtr(t));
    return (cPtr == 0) ? null : new ng_char_pp(cPtr, false);
  }
}
