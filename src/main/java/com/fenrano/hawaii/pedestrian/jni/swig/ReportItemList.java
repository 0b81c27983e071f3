/*
 * Java wrapper over a native growable list of ReportItem with vector-like operations. Items cross
 * as native pointers, and the list frees its native storage only when this proxy owns it.
 */
package com.fenrano.hawaii.pedestrian.jni.swig;

public class ReportItemList {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public ReportItemList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ReportItemList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void add(ReportItem value) {
    PedestrianNaviJNI.ReportItemList_add(swigCPtr, this, ReportItem.getCPtr(value), value);
  }

  public long capacity() {
    return PedestrianNaviJNI.ReportItemList_capacity(swigCPtr, this);
  }

  public void clear() {
    PedestrianNaviJNI.ReportItemList_clear(swigCPtr, this);
  }

  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PedestrianNaviJNI.delete_ReportItemList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ReportItem get(int index) {
    // Wraps the element with ownership false, so the returned item never frees list storage on
    // delete or finalize.
    return new ReportItem(PedestrianNaviJNI.ReportItemList_get(swigCPtr, this, index), false);
  }

  public boolean isEmpty() {
    return PedestrianNaviJNI.ReportItemList_isEmpty(swigCPtr, this);
  }

  public void reserve(long n) {
    PedestrianNaviJNI.ReportItemList_reserve(swigCPtr, this, n);
  }

  public void set(int index, ReportItem val) {
    // A null val passes pointer 0 to native code.
    PedestrianNaviJNI.ReportItemList_set(swigCPtr, this, index, ReportItem.getCPtr(val), val);
  }

  public long size() {
    return PedestrianNaviJNI.ReportItemList_size(swigCPtr, this);
  }

  public ReportItemList() {
    this(PedestrianNaviJNI.new_ReportItemList__SWIG_0(), true);
  }

  /**
   * Builds the native list from n through a second native constructor, unlike the no-arg form
   * above; this proxy owns the result either way.
   */
  public ReportItemList(long n) {
    this(PedestrianNaviJNI.new_ReportItemList__SWIG_1(n), true);
  }

}
