package com.didi.hawiinav.swig;

/**
 * Holder of one native pointer to RGRemainTime_t (an out parameter of the engine: cast() is passed in, value() read
 * back; null while the engine has set nothing).
 */
public class RGRemainTime_t_pp {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGRemainTime_t_pp(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGRemainTime_t_pp obj) {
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
        swig_hawiinav_didiJNI.delete_RGRemainTime_t_pp(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGRemainTime_t_pp() {
    this(swig_hawiinav_didiJNI.new_RGRemainTime_t_pp(), true);
  }

  public RGRemainTime_t value() {
    long cPtr = swig_hawiinav_didiJNI.RGRemainTime_t_pp_value(swigCPtr, this);
    return (cPtr == 0) ? null : new RGRemainTime_t(cPtr, false);
  }

  public SWIGTYPE_p_p_RGRemainTime_t cast() {
    long cPtr = swig_hawiinav_didiJNI.RGRemainTime_t_pp_cast(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_p_RGRemainTime_t(cPtr, false);
  }

  public static RGRemainTime_t_pp frompointer(SWIGTYPE_p_p_RGRemainTime_t t) {
    long cPtr = swig_hawiinav_didiJNI.RGRemainTime_t_pp_frompointer(SWIGTYPE_p_p_RGRemainTime_t.getCPtr(t));
    return (cPtr == 0) ? null : new RGRemainTime_t_pp(cPtr, false);
  }

}
