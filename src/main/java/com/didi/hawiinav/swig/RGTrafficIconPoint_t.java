package com.didi.hawiinav.swig;

/**
 * Native traffic icon points of a route, handed to the engine as they are.
 */
public class RGTrafficIconPoint_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGTrafficIconPoint_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGTrafficIconPoint_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGTrafficIconPoint_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGTrafficIconPoint_t() {
    this(swig_hawiinav_didiJNI.new_RGTrafficIconPoint_t(), true);
  }

}
