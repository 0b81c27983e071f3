/*
 * NaviRouteList wraps a native vector of route records and forwards each sizing, clearing,
 * indexed-access and append operation to PedestrianNaviJNI with swigCPtr. Routes returned by index
 * are views that do not own their memory. Only a list built by this class's own constructors owns,
 * and later frees, its native storage.
 */
package com.fenrano.hawaii.pedestrian.jni.swig;

public class NaviRouteList {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  public NaviRouteList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(NaviRouteList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PedestrianNaviJNI.delete_NaviRouteList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  @Override
  public void finalize() {
    delete();
  }
  
  public NaviRouteList() {
    this(PedestrianNaviJNI.new_NaviRouteList__SWIG_0(), true);
  }
  
  /**
   * Builds an owned list sized from n, using the native constructor variant that takes a count.
   */
  public NaviRouteList(long n) {
    this(PedestrianNaviJNI.new_NaviRouteList__SWIG_1(n), true);
  }
  
  public long size() {
    return PedestrianNaviJNI.NaviRouteList_size(swigCPtr, this);
  }
  
  public long capacity() {
    return PedestrianNaviJNI.NaviRouteList_capacity(swigCPtr, this);
  }
  
  public void reserve(long n) {
    PedestrianNaviJNI.NaviRouteList_reserve(swigCPtr, this, n);
  }
  
  public boolean isEmpty() {
    return PedestrianNaviJNI.NaviRouteList_isEmpty(swigCPtr, this);
  }
  
  public void clear() {
    PedestrianNaviJNI.NaviRouteList_clear(swigCPtr, this);
  }
  
  /**
   * The returned NaviRoute has ownership false, so deleting it leaves the element in the list; an
   * address of 0 still yields a wrapper, not null.
   */
  public NaviRoute get(int i) {
    return new NaviRoute(PedestrianNaviJNI.NaviRouteList_get(swigCPtr, this, i), false);
  }
  
  public void set(int i, NaviRoute val) {
    PedestrianNaviJNI.NaviRouteList_set(swigCPtr, this, i, NaviRoute.getCPtr(val), val);
  }
  
  /**
   * Passes the element's address (0 for null) together with the Java object.
   */
  public void add(NaviRoute x) {
    PedestrianNaviJNI.NaviRouteList_add(swigCPtr, this, NaviRoute.getCPtr(x), x);
  }
  
}
