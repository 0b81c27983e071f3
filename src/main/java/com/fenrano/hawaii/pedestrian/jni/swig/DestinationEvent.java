/*
 * Wraps a native destination event as a BaseEvent subtype carrying six ints: eta, eda, total time,
 * total distance, and the next eta and eda. Each accessor reaches native memory through
 * PedestrianNaviJNI with the derived pointer, while the base part holds the pointer from
 * DestinationEvent_SWIGUpcast.
 */
package com.fenrano.hawaii.pedestrian.jni.swig;

public class DestinationEvent extends BaseEvent {
  private transient long swigCPtr;

  /**
   * The base receives the upcast pointer and this class keeps the original, since getCPtr here
   * must return the derived pointer for calls that expect a DestinationEvent.
   */
  public DestinationEvent(long cPtr, boolean cMemoryOwn) {
    super(PedestrianNaviJNI.DestinationEvent_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(DestinationEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  public void finalize() {
    delete();
  }

  /**
   * Releases in two steps: this level calls delete_DestinationEvent if owned and clears the shared
   * flag, then super.delete() only zeroes the base pointer, so one native delete runs per owned
   * object.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PedestrianNaviJNI.delete_DestinationEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void setEta(int value) {
    PedestrianNaviJNI.DestinationEvent_eta_set(swigCPtr, this, value);
  }

  public int getEta() {
    return PedestrianNaviJNI.DestinationEvent_eta_get(swigCPtr, this);
  }

  public void setEda(int value) {
    PedestrianNaviJNI.DestinationEvent_eda_set(swigCPtr, this, value);
  }

  public int getEda() {
    return PedestrianNaviJNI.DestinationEvent_eda_get(swigCPtr, this);
  }

  public void setTotalTime(int value) {
    PedestrianNaviJNI.DestinationEvent_totalTime_set(swigCPtr, this, value);
  }

  public int getTotalTime() {
    return PedestrianNaviJNI.DestinationEvent_totalTime_get(swigCPtr, this);
  }

  public void setTotalDistance(int value) {
    PedestrianNaviJNI.DestinationEvent_totalDistance_set(swigCPtr, this, value);
  }

  public int getTotalDistance() {
    return PedestrianNaviJNI.DestinationEvent_totalDistance_get(swigCPtr, this);
  }

  public void setNextEta(int value) {
    PedestrianNaviJNI.DestinationEvent_nextEta_set(swigCPtr, this, value);
  }

  public int getNextEta() {
    return PedestrianNaviJNI.DestinationEvent_nextEta_get(swigCPtr, this);
  }

  public void setNextEda(int value) {
    PedestrianNaviJNI.DestinationEvent_nextEda_set(swigCPtr, this, value);
  }

  public int getNextEda() {
    return PedestrianNaviJNI.DestinationEvent_nextEda_get(swigCPtr, this);
  }

  public DestinationEvent() {
    this(PedestrianNaviJNI.new_DestinationEvent(), true);
  }

}
