/*
 * Wraps a native route event that extends BaseEvent and adds a current route id string; the
 * superclass holds the upcast handle while this class keeps its own.
 */
package com.fenrano.hawaii.pedestrian.jni.swig;

public class RouteEvent extends BaseEvent {
  private transient long swigCPtr;

  public RouteEvent(long cPtr, boolean cMemoryOwn) {
    super(PedestrianNaviJNI.RouteEvent_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(RouteEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    // Frees this level's native object when the inherited flag is set, clears the flag, then lets
    // BaseEvent.delete() run.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PedestrianNaviJNI.delete_RouteEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void finalize() {
    delete();
  }

  public String getCurrentRouteId() {
    return PedestrianNaviJNI.RouteEvent_currentRouteId_get(swigCPtr, this);
  }

  public void setCurrentRouteId(String value) {
    PedestrianNaviJNI.RouteEvent_currentRouteId_set(swigCPtr, this, value);
  }

  public RouteEvent() {
    this(PedestrianNaviJNI.new_RouteEvent(), true);
  }

}
