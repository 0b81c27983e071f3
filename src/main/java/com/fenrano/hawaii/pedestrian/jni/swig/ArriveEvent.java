/*
 * Wraps a native arrive event as a BaseEvent subtype whose arrive type lives in native memory and
 * is reached only through PedestrianNaviJNI calls.
 */
package com.fenrano.hawaii.pedestrian.jni.swig;

public class ArriveEvent extends BaseEvent {
  private transient long swigCPtr;

  public ArriveEvent(long cPtr, boolean cMemoryOwn) {
    super(PedestrianNaviJNI.ArriveEvent_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ArriveEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  public void finalize() {
    delete();
  }

  /**
   * Clears the shared ownership flag before super.delete(), so the base step just zeroes its own
   * pointer and no second native delete runs for the same object.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PedestrianNaviJNI.delete_ArriveEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void setArriveType(int value) {
    PedestrianNaviJNI.ArriveEvent_arriveType_set(swigCPtr, this, value);
  }

  public int getArriveType() {
    return PedestrianNaviJNI.ArriveEvent_arriveType_get(swigCPtr, this);
  }

  public ArriveEvent() {
    this(PedestrianNaviJNI.new_ArriveEvent(), true);
  }

}
