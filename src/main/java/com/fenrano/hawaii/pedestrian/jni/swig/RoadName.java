/*
 * Wraps a native road-name record, a name string with a start index and an end index, and accesses
 * each field through PedestrianNaviJNI functions.
 */
package com.fenrano.hawaii.pedestrian.jni.swig;

public class RoadName {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RoadName(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RoadName obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Only an owning wrapper frees the native record; wrappers returned by RoadNameList.get() are
   * non-owning and just zero their handle.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PedestrianNaviJNI.delete_RoadName(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void finalize() {
    delete();
  }

  public int getEndIndex() {
    return PedestrianNaviJNI.RoadName_endIndex_get(swigCPtr, this);
  }

  public String getName() {
    return PedestrianNaviJNI.RoadName_name_get(swigCPtr, this);
  }

  public int getStartIndex() {
    return PedestrianNaviJNI.RoadName_startIndex_get(swigCPtr, this);
  }

  public void setEndIndex(int value) {
    PedestrianNaviJNI.RoadName_endIndex_set(swigCPtr, this, value);
  }

  public void setName(String value) {
    PedestrianNaviJNI.RoadName_name_set(swigCPtr, this, value);
  }

  public void setStartIndex(int value) {
    PedestrianNaviJNI.RoadName_startIndex_set(swigCPtr, this, value);
  }

  public RoadName() {
    // Allocates a new native record that this wrapper owns and frees on delete().
    this(PedestrianNaviJNI.new_RoadName(), true);
  }

}
