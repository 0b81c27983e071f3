package com.didi.hawiinav.swig;

/**
 * Handle on a native guidance struct; its fields are held by the JNI stand-in.
 */
public class RGDITrafficAccidentDialog_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGDITrafficAccidentDialog_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGDITrafficAccidentDialog_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGDITrafficAccidentDialog_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGDITrafficAccidentDialog_t() {
    this(swig_hawiinav_didiJNI.new_RGDITrafficAccidentDialog_t(), true);
  }

  public RGTrafficIconPoint_t getAccidentInfo() {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficAccidentDialog_t_accidentInfo_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGTrafficIconPoint_t(cPtr, false);
  }

}
