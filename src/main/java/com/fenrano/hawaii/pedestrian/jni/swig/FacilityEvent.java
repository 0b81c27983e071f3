/*
 * Wraps a native facility event as a BaseEvent subtype with a show flag, a facility id, a facility
 * type and a target position; scalar fields go through PedestrianNaviJNI, and the position is
 * exchanged as a LatLng handle.
 */
package com.fenrano.hawaii.pedestrian.jni.swig;

public class FacilityEvent extends BaseEvent {
  private transient long swigCPtr;

  public FacilityEvent(long cPtr, boolean cMemoryOwn) {
    super(PedestrianNaviJNI.FacilityEvent_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(FacilityEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  public void finalize() {
    delete();
  }

  /**
   * Clears the shared flag before super.delete(), so only delete_FacilityEvent runs for an owned
   * object.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PedestrianNaviJNI.delete_FacilityEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void setIsShow(boolean value) {
    PedestrianNaviJNI.FacilityEvent_isShow_set(swigCPtr, this, value);
  }

  public boolean getIsShow() {
    return PedestrianNaviJNI.FacilityEvent_isShow_get(swigCPtr, this);
  }

  public void setFacilityId(int value) {
    PedestrianNaviJNI.FacilityEvent_facilityId_set(swigCPtr, this, value);
  }

  public int getFacilityId() {
    return PedestrianNaviJNI.FacilityEvent_facilityId_get(swigCPtr, this);
  }

  public void setFacitlityType(int value) {
    PedestrianNaviJNI.FacilityEvent_facitlityType_set(swigCPtr, this, value);
  }

  public int getFacitlityType() {
    return PedestrianNaviJNI.FacilityEvent_facitlityType_get(swigCPtr, this);
  }

  /**
   * Hands over the LatLng's native pointer and the object itself; a null value gives pointer 0.
   */
  public void setTargetPos(LatLng value) {
    PedestrianNaviJNI.FacilityEvent_targetPos_set(swigCPtr, this, LatLng.getCPtr(value), value);
  }

  /**
   * Returns null for a zero pointer, otherwise a LatLng created with ownership false.
   */
  public LatLng getTargetPos() {
    long cPtr = PedestrianNaviJNI.FacilityEvent_targetPos_get(swigCPtr, this);
    return (cPtr == 0) ? null : new LatLng(cPtr, false);
  }

  public FacilityEvent() {
    this(PedestrianNaviJNI.new_FacilityEvent(), true);
  }

}
