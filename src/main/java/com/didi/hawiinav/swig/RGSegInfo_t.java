/*
 * Wraps a native struct holding two integer vectors, edas and etas, each read or replaced through
 * swigCPtr. The no-argument constructor allocates an owned struct, which delete or finalize frees
 * once.
 */
package com.didi.hawiinav.swig;

public class RGSegInfo_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGSegInfo_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGSegInfo_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  public void finalize() {
    delete();
  }

  /**
   * Clears ownership before the native free and zeroes the pointer, so delete can be called any
   * number of times.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        swig_hawiinav_didiJNI.delete_RGSegInfo_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setEdas(VectorInt value) {
    swig_hawiinav_didiJNI.RGSegInfo_t_edas_set(swigCPtr, this, VectorInt.getCPtr(value), value);
  }

  /**
   * The returned VectorInt does not own its memory, so deleting it leaves the vector inside this
   * struct alone. A zero pointer gives null.
   */
  public VectorInt getEdas() {
    long cPtr = swig_hawiinav_didiJNI.RGSegInfo_t_edas_get(swigCPtr, this);
    return (cPtr == 0) ? null : new VectorInt(cPtr, false);
  }

  public void setEtas(VectorInt value) {
    swig_hawiinav_didiJNI.RGSegInfo_t_etas_set(swigCPtr, this, VectorInt.getCPtr(value), value);
  }

  public VectorInt getEtas() {
    long cPtr = swig_hawiinav_didiJNI.RGSegInfo_t_etas_get(swigCPtr, this);
    return (cPtr == 0) ? null : new VectorInt(cPtr, false);
  }

  public RGSegInfo_t() {
    this(swig_hawiinav_didiJNI.new_RGSegInfo_t(), true);
  }

}
