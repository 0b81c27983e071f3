/*
 * Java face of a native list of BitmapContent, offering size, capacity, reserve, clear, add and
 * indexed get and set by forwarding each call with the list pointer.
 */
package com.fenrano.hawaii.pedestrian.jni.swig;

public class BitmapContentList {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public BitmapContentList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(BitmapContentList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PedestrianNaviJNI.delete_BitmapContentList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public BitmapContentList() {
    this(PedestrianNaviJNI.new_BitmapContentList__SWIG_0(), true);
  }

  public BitmapContentList(long n) {
    this(PedestrianNaviJNI.new_BitmapContentList__SWIG_1(n), true);
  }

  public long size() {
    return PedestrianNaviJNI.BitmapContentList_size(swigCPtr, this);
  }

  public long capacity() {
    return PedestrianNaviJNI.BitmapContentList_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    PedestrianNaviJNI.BitmapContentList_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return PedestrianNaviJNI.BitmapContentList_isEmpty(swigCPtr, this);
  }

  public void clear() {
    PedestrianNaviJNI.BitmapContentList_clear(swigCPtr, this);
  }

  /**
   * Passes both the element's native pointer and the Java object; a null x yields pointer 0
   * through BitmapContent.getCPtr.
   */
  public void add(BitmapContent x) {
    PedestrianNaviJNI.BitmapContentList_add(swigCPtr, this, BitmapContent.getCPtr(x), x);
  }

  /**
   * Wraps the returned native element with ownership false, so deleting or finalizing that wrapper
   * never calls delete_BitmapContent on an element the list holds.
   */
  public BitmapContent get(int i) {
    return new BitmapContent(PedestrianNaviJNI.BitmapContentList_get(swigCPtr, this, i), false);
  }

  public void set(int i, BitmapContent val) {
    PedestrianNaviJNI.BitmapContentList_set(swigCPtr, this, i, BitmapContent.getCPtr(val), val);
  }

}
