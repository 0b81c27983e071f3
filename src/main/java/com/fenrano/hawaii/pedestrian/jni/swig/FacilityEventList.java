/*
 * Wraps a native list of FacilityEvent values so Java code can build, read and resize it, and
 * every operation forwards the stored native pointer to PedestrianNaviJNI. Element wrappers
 * returned by get never own their native memory. The list frees its own native storage on delete
 * or finalization only when it was created as the owner.
 */
package com.fenrano.hawaii.pedestrian.jni.swig;

public class FacilityEventList {
  /**
   * True when this wrapper is responsible for freeing the native list; delete clears it before the
   * native delete runs, so a repeated call cannot free twice.
   */
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public FacilityEventList(long cPtr, boolean cMemoryOwn) {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  public static long getCPtr(FacilityEventList obj) {
    return ((obj == null) ? 0 : obj.swigCPtr);
  }

  public void add(FacilityEvent element) {
    PedestrianNaviJNI.FacilityEventList_add(this.swigCPtr, this, FacilityEvent.getCPtr(element), element);
  }

  public long capacity() {
    return PedestrianNaviJNI.FacilityEventList_capacity(this.swigCPtr, this);
  }

  public void clear() {
    PedestrianNaviJNI.FacilityEventList_clear(this.swigCPtr, this);
  }

  public synchronized void delete() {
    if (this.swigCPtr != 0) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        PedestrianNaviJNI.delete_FacilityEventList(this.swigCPtr);
      }
      this.swigCPtr = 0;
    }
  }

  public void finalize() {
    delete();
  }

  /**
   * Returns a non-owning wrapper, so deleting or finalizing the returned FacilityEvent never frees
   * the native element.
   */
  public FacilityEvent get(int pos) {
    return new FacilityEvent(PedestrianNaviJNI.FacilityEventList_get(this.swigCPtr, this, pos), false);
  }

  public boolean isEmpty() {
    return PedestrianNaviJNI.FacilityEventList_isEmpty(this.swigCPtr, this);
  }

  public void reserve(long n) {
    PedestrianNaviJNI.FacilityEventList_reserve(this.swigCPtr, this, n);
  }

  public void set(int pos, FacilityEvent val) {
    PedestrianNaviJNI.FacilityEventList_set(this.swigCPtr, this, pos, FacilityEvent.getCPtr(val), val);
  }

  public long size() {
    return PedestrianNaviJNI.FacilityEventList_size(this.swigCPtr, this);
  }

  public FacilityEventList() {
    this(PedestrianNaviJNI.new_FacilityEventList__SWIG_0(), true);
  }

  public FacilityEventList(long n) {
    this(PedestrianNaviJNI.new_FacilityEventList__SWIG_1(n), true);
  }

}
