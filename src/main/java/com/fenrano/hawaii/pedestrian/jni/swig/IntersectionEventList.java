/*
 * Wraps a native list of IntersectionEvent objects. add and set pass both the element's native
 * pointer and its wrapper, and get wraps the stored native element in a fresh IntersectionEvent
 * that does not own it. A null element is sent as pointer 0 by IntersectionEvent.getCPtr.
 */
package com.fenrano.hawaii.pedestrian.jni.swig;

public class IntersectionEventList {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public IntersectionEventList(long cPtr, boolean cMemoryOwn) {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  public static long getCPtr(IntersectionEventList obj) {
    return ((obj == null) ? 0 : obj.swigCPtr);
  }

  public void add(IntersectionEvent element) {
    PedestrianNaviJNI.IntersectionEventList_add(this.swigCPtr, this, IntersectionEvent.getCPtr(element), element);
  }

  public long capacity() {
    return PedestrianNaviJNI.IntersectionEventList_capacity(this.swigCPtr, this);
  }

  public void clear() {
    PedestrianNaviJNI.IntersectionEventList_clear(this.swigCPtr, this);
  }

  public synchronized void delete() {
    if (this.swigCPtr != 0) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        PedestrianNaviJNI.delete_IntersectionEventList(this.swigCPtr);
      }
      this.swigCPtr = 0;
    }
  }

  public void finalize() {
    delete();
  }

  /**
   * Each call builds a new wrapper, so two gets of one position return different Java objects even
   * when the list has not changed.
   */
  public IntersectionEvent get(int pos) {
    return new IntersectionEvent(PedestrianNaviJNI.IntersectionEventList_get(this.swigCPtr, this, pos), false);
  }

  public boolean isEmpty() {
    return PedestrianNaviJNI.IntersectionEventList_isEmpty(this.swigCPtr, this);
  }

  public void reserve(long n) {
    PedestrianNaviJNI.IntersectionEventList_reserve(this.swigCPtr, this, n);
  }

  public void set(int pos, IntersectionEvent val) {
    PedestrianNaviJNI.IntersectionEventList_set(this.swigCPtr, this, pos, IntersectionEvent.getCPtr(val), val);
  }

  public long size() {
    return PedestrianNaviJNI.IntersectionEventList_size(this.swigCPtr, this);
  }

  public IntersectionEventList() {
    this(PedestrianNaviJNI.new_IntersectionEventList__SWIG_0(), true);
  }

  /**
   * Second native constructor, taking n; the wrapper owns the result either way. Positions are int
   * in get and set, while size and capacity come back as long.
   */
  public IntersectionEventList(long n) {
    this(PedestrianNaviJNI.new_IntersectionEventList__SWIG_1(n), true);
  }

}
