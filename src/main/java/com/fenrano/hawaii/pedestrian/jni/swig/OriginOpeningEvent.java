/*
 * Java proxy for a native event that extends BaseEvent; the base receives the upcast pointer while
 * this class keeps its own, and the direction and road name strings are read and written through
 * the native layer.
 */
package com.fenrano.hawaii.pedestrian.jni.swig;

public class OriginOpeningEvent extends BaseEvent {
  private transient long swigCPtr;

  public OriginOpeningEvent(long cPtr, boolean cMemoryOwn) {
    super(PedestrianNaviJNI.OriginOpeningEvent_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(OriginOpeningEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees the native event only if this proxy owns it, clearing the flag first so a repeat call
   * does nothing, then lets the base release its own pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PedestrianNaviJNI.delete_OriginOpeningEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void finalize() {
    delete();
  }

  public String getDirection() {
    return PedestrianNaviJNI.OriginOpeningEvent_direction_get(swigCPtr, this);
  }

  public String getRoadName() {
    return PedestrianNaviJNI.OriginOpeningEvent_roadName_get(swigCPtr, this);
  }

  public void setDirection(String value) {
    PedestrianNaviJNI.OriginOpeningEvent_direction_set(swigCPtr, this, value);
  }

  public void setRoadName(String value) {
    PedestrianNaviJNI.OriginOpeningEvent_roadName_set(swigCPtr, this, value);
  }

  public OriginOpeningEvent() {
    this(PedestrianNaviJNI.new_OriginOpeningEvent(), true);
  }

}
