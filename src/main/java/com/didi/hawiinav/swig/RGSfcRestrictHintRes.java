/*
 * Wraps a native result struct with two fields: a needUpdate flag and an integer restrictStatus.
 * Each accessor reads or writes its field through swigCPtr. The no-argument constructor creates an
 * owned struct, which delete or finalize releases.
 */
package com.didi.hawiinav.swig;

public class RGSfcRestrictHintRes {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGSfcRestrictHintRes(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGSfcRestrictHintRes obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  public void finalize() {
    delete();
  }

  /**
   * Frees only an owned struct and zeroes the pointer, so a second delete or a later finalize has
   * no effect.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        swig_hawiinav_didiJNI.delete_RGSfcRestrictHintRes(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setNeedUpdate(boolean value) {
    swig_hawiinav_didiJNI.RGSfcRestrictHintRes_needUpdate_set(swigCPtr, this, value);
  }

  public boolean getNeedUpdate() {
    return swig_hawiinav_didiJNI.RGSfcRestrictHintRes_needUpdate_get(swigCPtr, this);
  }

  public void setRestrictStatus(int value) {
    swig_hawiinav_didiJNI.RGSfcRestrictHintRes_restrictStatus_set(swigCPtr, this, value);
  }

  public int getRestrictStatus() {
    return swig_hawiinav_didiJNI.RGSfcRestrictHintRes_restrictStatus_get(swigCPtr, this);
  }

  public RGSfcRestrictHintRes() {
    this(swig_hawiinav_didiJNI.new_RGSfcRestrictHintRes(), true);
  }

}
