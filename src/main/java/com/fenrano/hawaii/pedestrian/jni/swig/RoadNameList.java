/*
 * Wraps a native list of RoadName records and forwards add, get, set, size, capacity, reserve,
 * clear and isEmpty to PedestrianNaviJNI. Sizes and capacities are long while element indexes are
 * int.
 */
package com.fenrano.hawaii.pedestrian.jni.swig;

public class RoadNameList {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RoadNameList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RoadNameList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void add(RoadName item) {
    PedestrianNaviJNI.RoadNameList_add(swigCPtr, this, RoadName.getCPtr(item), item);
  }

  public long capacity() {
    return PedestrianNaviJNI.RoadNameList_capacity(swigCPtr, this);
  }

  public void clear() {
    PedestrianNaviJNI.RoadNameList_clear(swigCPtr, this);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PedestrianNaviJNI.delete_RoadNameList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void finalize() {
    delete();
  }

  public RoadName get(int index) {
    // Always returns a new non-owning wrapper and never null, so deleting the returned RoadName
    // does not free the element; bounds are left to the native call.
    return new RoadName(PedestrianNaviJNI.RoadNameList_get(swigCPtr, this, index), false);
  }

  public boolean isEmpty() {
    return PedestrianNaviJNI.RoadNameList_isEmpty(swigCPtr, this);
  }

  public void reserve(long capacity) {
    PedestrianNaviJNI.RoadNameList_reserve(swigCPtr, this, capacity);
  }

  public void set(int index, RoadName val) {
    // Passes the element by its handle, so a null val reaches native code as handle 0.
    PedestrianNaviJNI.RoadNameList_set(swigCPtr, this, index, RoadName.getCPtr(val), val);
  }

  public long size() {
    return PedestrianNaviJNI.RoadNameList_size(swigCPtr, this);
  }

  public RoadNameList() {
    this(PedestrianNaviJNI.new_RoadNameList__SWIG_0(), true);
  }

  public RoadNameList(long n) {
    // Creates an owned native list from n; what n sets is decided by the native constructor.
    this(PedestrianNaviJNI.new_RoadNameList__SWIG_1(n), true);
  }

}
