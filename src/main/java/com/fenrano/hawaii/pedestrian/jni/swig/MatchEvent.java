/*
 * MatchEvent extends BaseEvent over a native match-event record and reads and writes its fields
 * through PedestrianNaviJNI accessor calls. It keeps its own address in swigCPtr, while BaseEvent
 * receives an upcast address. delete() releases the subclass record first and then delegates to
 * the base class.
 */
package com.fenrano.hawaii.pedestrian.jni.swig;

public class MatchEvent extends BaseEvent {
  private transient long swigCPtr;
  
  public MatchEvent(long cPtr, boolean cMemoryOwn) {
    // The base class gets the address converted to the base type by MatchEvent_SWIGUpcast, while
    // this class keeps cPtr for its own calls.
    super(PedestrianNaviJNI.MatchEvent_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(MatchEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      // swigCMemOwn is the inherited flag, so once it is cleared here it also reads false when
      // super.delete() runs.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PedestrianNaviJNI.delete_MatchEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
    // Runs even when swigCPtr was already 0, so the base wrapper's state is handled on every call.
    super.delete();
  }
  
  @Override
  public void finalize() {
    delete();
  }
  
  public void setLocation(Location value) {
    PedestrianNaviJNI.MatchEvent_location_set(swigCPtr, this, Location.getCPtr(value), value);
  }
  
  public Location getLocation() {
    long cPtr = PedestrianNaviJNI.MatchEvent_location_get(swigCPtr, this);
    // Returns a Location view without ownership, so deleting it never frees the native memory; 0
    // from the native getter yields null.
    return (cPtr == 0) ? null : new Location(cPtr, false);
  }
  
  public void setNavigationType(int value) {
    PedestrianNaviJNI.MatchEvent_navigationType_set(swigCPtr, this, value);
  }
  
  public int getNavigationType() {
    return PedestrianNaviJNI.MatchEvent_navigationType_get(swigCPtr, this);
  }
  
  public void setShapeOffset(double value) {
    PedestrianNaviJNI.MatchEvent_shapeOffset_set(swigCPtr, this, value);
  }
  
  public double getShapeOffset() {
    return PedestrianNaviJNI.MatchEvent_shapeOffset_get(swigCPtr, this);
  }
  
  public void setIsGuideLine(boolean value) {
    PedestrianNaviJNI.MatchEvent_isGuideLine_set(swigCPtr, this, value);
  }
  
  public boolean getIsGuideLine() {
    return PedestrianNaviJNI.MatchEvent_isGuideLine_get(swigCPtr, this);
  }
  
  public void setGuideLineHeading(float value) {
    PedestrianNaviJNI.MatchEvent_guideLineHeading_set(swigCPtr, this, value);
  }
  
  public float getGuideLineHeading() {
    return PedestrianNaviJNI.MatchEvent_guideLineHeading_get(swigCPtr, this);
  }
  
  public void setIndex(int value) {
    PedestrianNaviJNI.MatchEvent_index_set(swigCPtr, this, value);
  }
  
  public int getIndex() {
    return PedestrianNaviJNI.MatchEvent_index_get(swigCPtr, this);
  }
  
  public MatchEvent() {
    this(PedestrianNaviJNI.new_MatchEvent(), true);
  }
  
}
