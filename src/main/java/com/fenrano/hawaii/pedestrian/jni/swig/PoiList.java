/*
 * Java wrapper over a native growable list of Poi values, with size, capacity and reserve as on a
 * vector. Elements cross as native pointers, and get returns a view that does not own its element.
 */
package com.fenrano.hawaii.pedestrian.jni.swig;

public class PoiList {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public PoiList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(PoiList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void add(Poi value) {
    PedestrianNaviJNI.PoiList_add(swigCPtr, this, Poi.getCPtr(value), value);
  }

  public long capacity() {
    return PedestrianNaviJNI.PoiList_capacity(swigCPtr, this);
  }

  public void clear() {
    PedestrianNaviJNI.PoiList_clear(swigCPtr, this);
  }

  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PedestrianNaviJNI.delete_PoiList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public Poi get(int index) {
    // The Poi is built with ownership false, so deleting or finalizing it never frees the list
    // element.
    return new Poi(PedestrianNaviJNI.PoiList_get(swigCPtr, this, index), false);
  }

  public boolean isEmpty() {
    return PedestrianNaviJNI.PoiList_isEmpty(swigCPtr, this);
  }

  public void reserve(long n) {
    PedestrianNaviJNI.PoiList_reserve(swigCPtr, this, n);
  }

  public void set(int index, Poi val) {
    // Writes val's native pointer at index; a null val passes 0.
    PedestrianNaviJNI.PoiList_set(swigCPtr, this, index, Poi.getCPtr(val), val);
  }

  public long size() {
    return PedestrianNaviJNI.PoiList_size(swigCPtr, this);
  }

  /**
   * Creates the native list, which this proxy owns and frees on delete or finalization.
   */
  public PoiList() {
    this(PedestrianNaviJNI.new_PoiList__SWIG_0(), true);
  }

  public PoiList(long n) {
    this(PedestrianNaviJNI.new_PoiList__SWIG_1(n), true);
  }

}
