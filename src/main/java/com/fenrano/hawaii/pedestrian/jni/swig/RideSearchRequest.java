/*
 * Wraps a native search request record with two fields, an int event type and a string last route
 * id; each is read and written through PedestrianNaviJNI accessors, and the no-arg constructor
 * allocates an owned record.
 */
package com.fenrano.hawaii.pedestrian.jni.swig;

public class RideSearchRequest {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RideSearchRequest(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RideSearchRequest obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees the native record only when owned, then clears the flag and handle so that repeat calls,
   * including from finalize(), do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PedestrianNaviJNI.delete_RideSearchRequest(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void finalize() {
    delete();
  }

  public int getEventType() {
    return PedestrianNaviJNI.RideSearchRequest_eventType_get(swigCPtr, this);
  }

  public String getLastRouteId() {
    return PedestrianNaviJNI.RideSearchRequest_lastRouteId_get(swigCPtr, this);
  }

  public void setEventType(int value) {
    PedestrianNaviJNI.RideSearchRequest_eventType_set(swigCPtr, this, value);
  }

  public void setLastRouteId(String value) {
    PedestrianNaviJNI.RideSearchRequest_lastRouteId_set(swigCPtr, this, value);
  }

  public RideSearchRequest() {
    this(PedestrianNaviJNI.new_RideSearchRequest(), true);
  }

}
