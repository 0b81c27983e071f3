package com.didi.hawiinav.swig;

/**
 * Holder of one native pointer to UTF-16 code units (an out parameter of the engine: cast() is passed in, value()
 * read back; null while the engine has set nothing).
 */
public class ng_wchar_pp {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public ng_wchar_pp(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ng_wchar_pp obj) {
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
        swig_hawiinav_didiJNI.delete_ng_wchar_pp(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ng_wchar_pp() {
    this(swig_hawiinav_didiJNI.new_ng_wchar_pp(), true);
  }

  public SWIGTYPE_p_unsigned_short value() {
    long cPtr = swig_hawiinav_didiJNI.ng_wchar_pp_value(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_short(cPtr, false);
  }

  public SWIGTYPE_p_p_unsigned_short cast() {
    long cPtr = swig_hawiinav_didiJNI.ng_wchar_pp_cast(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_p_unsigned_short(cPtr, false);
  }

  public static ng_wchar_pp frompointer(SWIGTYPE_p_p_unsigned_short t) {
    long cPtr = swig_hawiinav_didiJNI.ng_wchar_pp_frompointer(SWIGTYPE_p_p_unsigned_short.getCPtr(t));
    return (cPtr == 0) ? null : new ng_wchar_pp(cPtr, false);
  }
}
