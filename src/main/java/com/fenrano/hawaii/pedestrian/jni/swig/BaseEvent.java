/*
 * Wraps a native event object through a raw pointer and an ownership flag, with type and route id
 * read and written in native memory; subclasses share the protected flag so an owned object is
 * released once.
 */
package com.fenrano.hawaii.pedestrian.jni.swig;

public class BaseEvent {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public BaseEvent(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(BaseEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  public void finalize() {
    delete();
  }

  /**
   * After the first call the pointer is zero, so repeat calls, including the one from finalize, do
   * nothing. The native delete runs only if this handle owns the object.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PedestrianNaviJNI.delete_BaseEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setType(int value) {
    PedestrianNaviJNI.BaseEvent_type_set(swigCPtr, this, value);
  }

  public int getType() {
    return PedestrianNaviJNI.BaseEvent_type_get(swigCPtr, this);
  }

  public void setRouteId(String value) {
    PedestrianNaviJNI.BaseEvent_routeId_set(swigCPtr, this, value);
  }

  public String getRouteId() {
    return PedestrianNaviJNI.BaseEvent_routeId_get(swigCPtr, this);
  }

  public BaseEvent() {
    this(PedestrianNaviJNI.new_BaseEvent(), true);
  }

}
