/*
 * Callback object whose onBegin, onRetry and onFinish can be overridden in Java subclasses. The
 * no-arg constructor creates a native counterpart and connects it to this Java object, so native
 * code can call back into the overrides. swigReleaseOwnership and swigTakeOwnership move ownership
 * between the Java and native sides.
 */
package com.fenrano.hawaii.pedestrian.jni.swig;

public class RideSearchCallback {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RideSearchCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RideSearchCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PedestrianNaviJNI.delete_RideSearchCallback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void finalize() {
    delete();
  }

  public void onBegin(int type) {
    // The class check chooses the native entry point: an exact RideSearchCallback uses the plain
    // call, while any subclass uses the SwigExplicit variant, so a super.onBegin() call reaches
    // the native base method instead of dispatching back into the Java override; onFinish and
    // onRetry use the same test.
    if (getClass() == RideSearchCallback.class) PedestrianNaviJNI.RideSearchCallback_onBegin(swigCPtr, this, type); else PedestrianNaviJNI.RideSearchCallback_onBeginSwigExplicitRideSearchCallback(swigCPtr, this, type);
  }

  public void onFinish(RideSearchRequest request, RideSearchResponse response) {
    if (getClass() == RideSearchCallback.class) PedestrianNaviJNI.RideSearchCallback_onFinish(swigCPtr, this, RideSearchRequest.getCPtr(request), request, RideSearchResponse.getCPtr(response), response); else PedestrianNaviJNI.RideSearchCallback_onFinishSwigExplicitRideSearchCallback(swigCPtr, this, RideSearchRequest.getCPtr(request), request, RideSearchResponse.getCPtr(response), response);
  }

  public void onRetry(int type) {
    if (getClass() == RideSearchCallback.class) PedestrianNaviJNI.RideSearchCallback_onRetry(swigCPtr, this, type); else PedestrianNaviJNI.RideSearchCallback_onRetrySwigExplicitRideSearchCallback(swigCPtr, this, type);
  }

  public void swigDirectorDisconnect() {
    // Clearing the flag first makes delete() zero the handle without freeing the native object.
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    // Sets the Java flag and passes the same ownership value, with the handle, to native code.
    PedestrianNaviJNI.RideSearchCallback_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    PedestrianNaviJNI.RideSearchCallback_change_ownership(this, swigCPtr, true);
  }

  public RideSearchCallback() {
    this(PedestrianNaviJNI.new_RideSearchCallback(), true);
    // The connect step runs only after this() has set swigCPtr and swigCMemOwn, because it passes
    // both values of the new wrapper.
    PedestrianNaviJNI.RideSearchCallback_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
