/*
 * Exposes the fields of a native intersection event as Java getters and setters. Each getter and
 * setter reads or writes the native object on every call, with nothing cached in Java. The class
 * extends BaseEvent: the constructor hands the base class an upcast pointer and keeps the derived
 * pointer for its own accessors. Deletion frees through the derived native deleter first and then
 * lets BaseEvent clear its own state.
 */
package com.fenrano.hawaii.pedestrian.jni.swig;

public class IntersectionEvent extends BaseEvent {
  /**
   * Derived-type pointer used by every accessor here; it can differ from the base pointer held by
   * BaseEvent after the upcast.
   */
  private transient long swigCPtr;

  public IntersectionEvent(long cPtr, boolean cMemoryOwn) {
    // The base class receives the pointer converted by the native upcast, together with the same
    // ownership flag, so both layers refer to one native object.
    super(PedestrianNaviJNI.IntersectionEvent_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IntersectionEvent obj) {
    return ((obj == null) ? 0 : obj.swigCPtr);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // swigCMemOwn is the flag inherited from BaseEvent; clearing it before super.delete() means
      // the base class sees the object as unowned once the derived deleter has run.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PedestrianNaviJNI.delete_IntersectionEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void finalize() {
    delete();
  }

  public String getAuxiliaryName() {
    return PedestrianNaviJNI.IntersectionEvent_auxiliaryName_get(swigCPtr, this);
  }

  /**
   * Each getter makes a fresh native read, so a value written through the matching setter is
   * returned by the next call.
   */
  public int getCode() {
    return PedestrianNaviJNI.IntersectionEvent_code_get(swigCPtr, this);
  }

  public String getCodeName() {
    return PedestrianNaviJNI.IntersectionEvent_codeName_get(swigCPtr, this);
  }

  public String getCurrentRoadName() {
    return PedestrianNaviJNI.IntersectionEvent_currentRoadName_get(swigCPtr, this);
  }

  public int getIndex() {
    return PedestrianNaviJNI.IntersectionEvent_index_get(swigCPtr, this);
  }

  public int getLeft() {
    return PedestrianNaviJNI.IntersectionEvent_left_get(swigCPtr, this);
  }

  public int getLength() {
    return PedestrianNaviJNI.IntersectionEvent_length_get(swigCPtr, this);
  }

  public String getNextAuxiliaryName() {
    return PedestrianNaviJNI.IntersectionEvent_nextAuxiliaryName_get(swigCPtr, this);
  }

  public int getNextCode() {
    return PedestrianNaviJNI.IntersectionEvent_nextCode_get(swigCPtr, this);
  }

  public String getNextCodeName() {
    return PedestrianNaviJNI.IntersectionEvent_nextCodeName_get(swigCPtr, this);
  }

  public String getNextRoadName() {
    return PedestrianNaviJNI.IntersectionEvent_nextRoadName_get(swigCPtr, this);
  }

  public int getNextSubCode() {
    return PedestrianNaviJNI.IntersectionEvent_nextSubCode_get(swigCPtr, this);
  }

  public String getOrientationName() {
    return PedestrianNaviJNI.IntersectionEvent_orientationName_get(swigCPtr, this);
  }

  public int getOriginCode() {
    return PedestrianNaviJNI.IntersectionEvent_originCode_get(swigCPtr, this);
  }

  public int getSubCode() {
    return PedestrianNaviJNI.IntersectionEvent_subCode_get(swigCPtr, this);
  }

  public void setAuxiliaryName(String value) {
    PedestrianNaviJNI.IntersectionEvent_auxiliaryName_set(swigCPtr, this, value);
  }

  public void setCode(int value) {
    PedestrianNaviJNI.IntersectionEvent_code_set(swigCPtr, this, value);
  }

  public void setCodeName(String value) {
    PedestrianNaviJNI.IntersectionEvent_codeName_set(swigCPtr, this, value);
  }

  public void setCurrentRoadName(String value) {
    PedestrianNaviJNI.IntersectionEvent_currentRoadName_set(swigCPtr, this, value);
  }

  public void setIndex(int value) {
    PedestrianNaviJNI.IntersectionEvent_index_set(swigCPtr, this, value);
  }

  public void setLeft(int value) {
    PedestrianNaviJNI.IntersectionEvent_left_set(swigCPtr, this, value);
  }

  public void setLength(int value) {
    PedestrianNaviJNI.IntersectionEvent_length_set(swigCPtr, this, value);
  }

  public void setNextAuxiliaryName(String value) {
    PedestrianNaviJNI.IntersectionEvent_nextAuxiliaryName_set(swigCPtr, this, value);
  }

  public void setNextCode(int value) {
    PedestrianNaviJNI.IntersectionEvent_nextCode_set(swigCPtr, this, value);
  }

  public void setNextCodeName(String value) {
    PedestrianNaviJNI.IntersectionEvent_nextCodeName_set(swigCPtr, this, value);
  }

  public void setNextRoadName(String value) {
    PedestrianNaviJNI.IntersectionEvent_nextRoadName_set(swigCPtr, this, value);
  }

  public void setNextSubCode(int value) {
    PedestrianNaviJNI.IntersectionEvent_nextSubCode_set(swigCPtr, this, value);
  }

  public void setOrientationName(String value) {
    PedestrianNaviJNI.IntersectionEvent_orientationName_set(swigCPtr, this, value);
  }

  public void setOriginCode(int value) {
    PedestrianNaviJNI.IntersectionEvent_originCode_set(swigCPtr, this, value);
  }

  public void setSubCode(int value) {
    PedestrianNaviJNI.IntersectionEvent_subCode_set(swigCPtr, this, value);
  }

  /**
   * Allocates a new native event owned by this wrapper, so delete or finalize frees it.
   */
  public IntersectionEvent() {
    this(PedestrianNaviJNI.new_IntersectionEvent(), true);
  }

}
