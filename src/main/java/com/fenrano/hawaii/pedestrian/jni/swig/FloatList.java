/*
 * Holds float values in a native list behind a Java handle and forwards add, get, set, size and
 * capacity calls to PedestrianNaviJNI with the stored pointer. Elements cross as plain floats, so
 * no element wrappers or ownership flags are involved.
 */
package com.fenrano.hawaii.pedestrian.jni.swig;

public class FloatList {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public FloatList(long cPtr, boolean cMemoryOwn) {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  public static long getCPtr(FloatList obj) {
    return ((obj == null) ? 0 : obj.swigCPtr);
  }

  public void add(float element) {
    PedestrianNaviJNI.FloatList_add(this.swigCPtr, this, element);
  }

  public long capacity() {
    return PedestrianNaviJNI.FloatList_capacity(this.swigCPtr, this);
  }

  public void clear() {
    PedestrianNaviJNI.FloatList_clear(this.swigCPtr, this);
  }

  /**
   * Synchronized and idempotent: the pointer is zeroed after the first call, so later calls,
   * including the one from finalize, do nothing; native memory is released only if this wrapper
   * owns it.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        PedestrianNaviJNI.delete_FloatList(this.swigCPtr);
      }
      this.swigCPtr = 0;
    }
  }

  public void finalize() {
    delete();
  }

  public float get(int pos) {
    return PedestrianNaviJNI.FloatList_get(this.swigCPtr, this, pos);
  }

  public boolean isEmpty() {
    return PedestrianNaviJNI.FloatList_isEmpty(this.swigCPtr, this);
  }

  public void reserve(long n) {
    PedestrianNaviJNI.FloatList_reserve(this.swigCPtr, this, n);
  }

  public void set(int pos, float val) {
    PedestrianNaviJNI.FloatList_set(this.swigCPtr, this, pos, val);
  }

  public long size() {
    return PedestrianNaviJNI.FloatList_size(this.swigCPtr, this);
  }

  public FloatList() {
    this(PedestrianNaviJNI.new_FloatList__SWIG_0(), true);
  }

  public FloatList(long n) {
    this(PedestrianNaviJNI.new_FloatList__SWIG_1(n), true);
  }

}
