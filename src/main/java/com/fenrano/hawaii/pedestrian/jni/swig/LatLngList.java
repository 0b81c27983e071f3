/*
 * Keeps a native list of LatLng points behind a Java handle and forwards each call to
 * PedestrianNaviJNI with the stored pointer. Points read with get are wrapped without ownership. A
 * list made by either the no-arg or the sized constructor owns its native storage and frees it
 * once, on delete or finalize.
 */
package com.fenrano.hawaii.pedestrian.jni.swig;

public class LatLngList {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public LatLngList(long cPtr, boolean cMemoryOwn) {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  /**
   * Returns 0 for null, so a null list can be passed on to native calls without a Java exception.
   */
  public static long getCPtr(LatLngList obj) {
    return ((obj == null) ? 0 : obj.swigCPtr);
  }

  public void add(LatLng element) {
    PedestrianNaviJNI.LatLngList_add(this.swigCPtr, this, LatLng.getCPtr(element), element);
  }

  public long capacity() {
    return PedestrianNaviJNI.LatLngList_capacity(this.swigCPtr, this);
  }

  public void clear() {
    PedestrianNaviJNI.LatLngList_clear(this.swigCPtr, this);
  }

  public synchronized void delete() {
    if (this.swigCPtr != 0) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        PedestrianNaviJNI.delete_LatLngList(this.swigCPtr);
      }
      this.swigCPtr = 0;
    }
  }

  /**
   * Runs delete from the garbage collector; an explicit delete beforehand makes this a no-op.
   */
  public void finalize() {
    delete();
  }

  public LatLng get(int pos) {
    return new LatLng(PedestrianNaviJNI.LatLngList_get(this.swigCPtr, this, pos), false);
  }

  public boolean isEmpty() {
    return PedestrianNaviJNI.LatLngList_isEmpty(this.swigCPtr, this);
  }

  public void reserve(long n) {
    PedestrianNaviJNI.LatLngList_reserve(this.swigCPtr, this, n);
  }

  public void set(int pos, LatLng val) {
    PedestrianNaviJNI.LatLngList_set(this.swigCPtr, this, pos, LatLng.getCPtr(val), val);
  }

  public long size() {
    return PedestrianNaviJNI.LatLngList_size(this.swigCPtr, this);
  }

  public LatLngList() {
    this(PedestrianNaviJNI.new_LatLngList__SWIG_0(), true);
  }

  public LatLngList(long n) {
    this(PedestrianNaviJNI.new_LatLngList__SWIG_1(n), true);
  }

}
