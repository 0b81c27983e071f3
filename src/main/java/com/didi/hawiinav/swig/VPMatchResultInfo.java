/*
 * Java handle to a native match-result record. Each getter and setter forwards swigCPtr and this
 * to a JNI accessor, so the data lives only on the native side. The handle owns the native memory
 * when made by the no-arg constructor, and borrows it when built from a pointer with cMemoryOwn
 * false. delete releases owned memory once and zeroes the pointer, and finalize calls it as a
 * fallback.
 */
package com.didi.hawiinav.swig;

public class VPMatchResultInfo {
  private transient long swigCPtr;
  /**
   * True only while this object is responsible for freeing the native record.
   */
  protected transient boolean swigCMemOwn;

  public VPMatchResultInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(VPMatchResultInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  public void finalize() {
    delete();
  }

  /**
   * The ownership flag is cleared before the native free, under the object lock, so an explicit
   * call and finalize cannot free the same record twice. A borrowed pointer is only zeroed.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        swig_hawiinav_didiJNI.delete_VPMatchResultInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setMatch_version(int value) {
    swig_hawiinav_didiJNI.VPMatchResultInfo_match_version_set(swigCPtr, this, value);
  }

  public int getMatch_version() {
    return swig_hawiinav_didiJNI.VPMatchResultInfo_match_version_get(swigCPtr, this);
  }

  public void setDifference_distance(int value) {
    swig_hawiinav_didiJNI.VPMatchResultInfo_difference_distance_set(swigCPtr, this, value);
  }

  public int getDifference_distance() {
    return swig_hawiinav_didiJNI.VPMatchResultInfo_difference_distance_get(swigCPtr, this);
  }

  public void setShape_offset(float value) {
    swig_hawiinav_didiJNI.VPMatchResultInfo_shape_offset_set(swigCPtr, this, value);
  }

  public float getShape_offset() {
    return swig_hawiinav_didiJNI.VPMatchResultInfo_shape_offset_get(swigCPtr, this);
  }

  public void setCoor_index(int value) {
    swig_hawiinav_didiJNI.VPMatchResultInfo_coor_index_set(swigCPtr, this, value);
  }

  public int getCoor_index() {
    return swig_hawiinav_didiJNI.VPMatchResultInfo_coor_index_get(swigCPtr, this);
  }

  public void setOraEda(int value) {
    swig_hawiinav_didiJNI.VPMatchResultInfo_oraEda_set(swigCPtr, this, value);
  }

  public int getOraEda() {
    return swig_hawiinav_didiJNI.VPMatchResultInfo_oraEda_get(swigCPtr, this);
  }

  public void setEngineEda(int value) {
    swig_hawiinav_didiJNI.VPMatchResultInfo_engineEda_set(swigCPtr, this, value);
  }

  public int getEngineEda() {
    return swig_hawiinav_didiJNI.VPMatchResultInfo_engineEda_get(swigCPtr, this);
  }

  public VPMatchResultInfo() {
    this(swig_hawiinav_didiJNI.new_VPMatchResultInfo(), true);
  }

}
