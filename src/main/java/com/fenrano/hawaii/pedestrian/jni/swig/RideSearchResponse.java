/*
 * Wraps a native search response record that holds error code and message strings, last-response
 * and retry flags, an int show type and a list of routes. Each getter and setter reads or writes
 * one native field directly, so no value is cached in Java. The no-arg constructor allocates an
 * owned record.
 */
package com.fenrano.hawaii.pedestrian.jni.swig;

public class RideSearchResponse {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RideSearchResponse(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RideSearchResponse obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Ownership is cleared before freeing, so delete() and a later finalize() free the native record
   * at most once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PedestrianNaviJNI.delete_RideSearchResponse(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void finalize() {
    delete();
  }

  public String getErrorCode() {
    return PedestrianNaviJNI.RideSearchResponse_errorCode_get(swigCPtr, this);
  }

  public String getErrorMessage() {
    return PedestrianNaviJNI.RideSearchResponse_errorMessage_get(swigCPtr, this);
  }

  public boolean getIsLastResponse() {
    return PedestrianNaviJNI.RideSearchResponse_isLastResponse_get(swigCPtr, this);
  }

  public boolean getIsRetry() {
    return PedestrianNaviJNI.RideSearchResponse_isRetry_get(swigCPtr, this);
  }

  public NaviRouteList getRoutes() {
    // A zero handle becomes null; otherwise the list wrapper is non-owning, so deleting it never
    // frees the routes held by this response.
    long cPtr = PedestrianNaviJNI.RideSearchResponse_routes_get(swigCPtr, this);
    return (cPtr == 0) ? null : new NaviRouteList(cPtr, false);
  }

  public int getShowType() {
    return PedestrianNaviJNI.RideSearchResponse_showType_get(swigCPtr, this);
  }

  public void setErrorCode(String value) {
    PedestrianNaviJNI.RideSearchResponse_errorCode_set(swigCPtr, this, value);
  }

  public void setErrorMessage(String value) {
    PedestrianNaviJNI.RideSearchResponse_errorMessage_set(swigCPtr, this, value);
  }

  public void setIsLastResponse(boolean value) {
    PedestrianNaviJNI.RideSearchResponse_isLastResponse_set(swigCPtr, this, value);
  }

  public void setIsRetry(boolean value) {
    PedestrianNaviJNI.RideSearchResponse_isRetry_set(swigCPtr, this, value);
  }

  public void setRoutes(NaviRouteList value) {
    // A null list is passed as handle 0 through NaviRouteList.getCPtr.
    PedestrianNaviJNI.RideSearchResponse_routes_set(swigCPtr, this, NaviRouteList.getCPtr(value), value);
  }

  public void setShowType(int value) {
    PedestrianNaviJNI.RideSearchResponse_showType_set(swigCPtr, this, value);
  }

  public RideSearchResponse() {
    this(PedestrianNaviJNI.new_RideSearchResponse(), true);
  }

}
