/*
 * Receives lifecycle notifications (start, stop, status and view-model changes) from native code
 * through a SWIG director connected in the no-arg constructor, so a Java subclass overrides these
 * methods to handle native events. Each method picks the ordinary native call when the object is
 * exactly LifecycleCallback and the SwigExplicit variant for subclasses. As a result, super calls
 * from an override run the native base behaviour instead of looping back. Ownership flags are kept
 * in step with the native side through change_ownership.
 */
package com.fenrano.hawaii.pedestrian.jni.swig;

public class LifecycleCallback {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public LifecycleCallback(long cPtr, boolean cMemoryOwn) {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  public static long getCPtr(LifecycleCallback obj) {
    return ((obj == null) ? 0 : obj.swigCPtr);
  }

  public synchronized void delete() {
    if (this.swigCPtr != 0) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        PedestrianNaviJNI.delete_LifecycleCallback(this.swigCPtr);
      }
      this.swigCPtr = 0;
    }
  }

  public void finalize() {
    delete();
  }

  public void onNaviStatusChanged(int currentStatus) {
    if (getClass() == LifecycleCallback.class) PedestrianNaviJNI.LifecycleCallback_onNaviStatusChanged(this.swigCPtr, this, currentStatus); else PedestrianNaviJNI.LifecycleCallback_onNaviStatusChangedSwigExplicitLifecycleCallback(this.swigCPtr, this, currentStatus);
  }

  public void onStart() {
    if (getClass() == LifecycleCallback.class) PedestrianNaviJNI.LifecycleCallback_onStart(this.swigCPtr, this); else PedestrianNaviJNI.LifecycleCallback_onStartSwigExplicitLifecycleCallback(this.swigCPtr, this);
  }

  public void onStatusChanged(int lastStatus, int currentStatus) {
    // Both the previous and the current status are passed as plain ints, and no mapping between
    // them happens in Java.
    if (getClass() == LifecycleCallback.class) PedestrianNaviJNI.LifecycleCallback_onStatusChanged(this.swigCPtr, this, lastStatus, currentStatus); else PedestrianNaviJNI.LifecycleCallback_onStatusChangedSwigExplicitLifecycleCallback(this.swigCPtr, this, lastStatus, currentStatus);
  }

  public void onStop() {
    if (getClass() == LifecycleCallback.class) PedestrianNaviJNI.LifecycleCallback_onStop(this.swigCPtr, this); else PedestrianNaviJNI.LifecycleCallback_onStopSwigExplicitLifecycleCallback(this.swigCPtr, this);
  }

  public void onViewModelChanged(int currentViewModel) {
    if (getClass() == LifecycleCallback.class) PedestrianNaviJNI.LifecycleCallback_onViewModelChanged(this.swigCPtr, this, currentViewModel); else PedestrianNaviJNI.LifecycleCallback_onViewModelChangedSwigExplicitLifecycleCallback(this.swigCPtr, this, currentViewModel);
  }

  public void swigDirectorDisconnect() {
    this.swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    // After this, delete only zeroes the pointer and leaves freeing to the native side, which
    // change_ownership is told about.
    this.swigCMemOwn = false;
    PedestrianNaviJNI.LifecycleCallback_change_ownership(this, this.swigCPtr, false);
  }

  public void swigTakeOwnership() {
    this.swigCMemOwn = true;
    PedestrianNaviJNI.LifecycleCallback_change_ownership(this, this.swigCPtr, true);
  }

  public LifecycleCallback() {
    // The native object must exist before director_connect, which binds it to this instance using
    // the pointer and ownership flag set by this(...).
    this(PedestrianNaviJNI.new_LifecycleCallback(), true);
    PedestrianNaviJNI.LifecycleCallback_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
  }

}
