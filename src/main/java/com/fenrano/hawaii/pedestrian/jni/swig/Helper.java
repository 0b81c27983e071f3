/*
 * Lets Java code supply the post, report, timer and release operations that native code calls,
 * through a SWIG director: the constructor creates the native object and connects it back to this
 * Java instance. Each operation checks whether the runtime class is exactly Helper. If so it calls
 * the ordinary native entry; otherwise it calls the SwigExplicit variant, which runs the native
 * base implementation without dispatching back into a Java override. Ownership can be handed to or
 * taken from the native side, and the flag decides whether delete frees the native object.
 */
package com.fenrano.hawaii.pedestrian.jni.swig;

public class Helper {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public Helper(long cPtr, boolean cMemoryOwn) {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  public static long getCPtr(Helper obj) {
    return ((obj == null) ? 0 : obj.swigCPtr);
  }

  public synchronized void delete() {
    if (this.swigCPtr != 0) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        PedestrianNaviJNI.delete_Helper(this.swigCPtr);
      }
      this.swigCPtr = 0;
    }
  }

  public void doPost(HttpResponser responser, String host, SWIGTYPE_p_unsigned_char buffer, int size) {
    // Example: a subclass that overrides doPost and calls super.doPost reaches this line with
    // getClass() != Helper.class, so the explicit variant runs and the call does not loop back
    // into the override.
    if (getClass() == Helper.class) PedestrianNaviJNI.Helper_doPost(this.swigCPtr, this, HttpResponser.getCPtr(responser), responser, host, SWIGTYPE_p_unsigned_char.getCPtr(buffer), size); else PedestrianNaviJNI.Helper_doPostSwigExplicitHelper(this.swigCPtr, this, HttpResponser.getCPtr(responser), responser, host, SWIGTYPE_p_unsigned_char.getCPtr(buffer), size);
  }

  public void finalize() {
    delete();
  }

  public void release() {
    if (getClass() == Helper.class) PedestrianNaviJNI.Helper_release(this.swigCPtr, this); else PedestrianNaviJNI.Helper_releaseSwigExplicitHelper(this.swigCPtr, this);
  }

  public void report(String key, ReportItemList items) {
    if (getClass() == Helper.class) PedestrianNaviJNI.Helper_report(this.swigCPtr, this, key, ReportItemList.getCPtr(items), items); else PedestrianNaviJNI.Helper_reportSwigExplicitHelper(this.swigCPtr, this, key, ReportItemList.getCPtr(items), items);
  }

  public void scheduleStart(String key, TimerTask timer, int delayedMs) {
    if (getClass() == Helper.class) PedestrianNaviJNI.Helper_scheduleStart(this.swigCPtr, this, key, TimerTask.getCPtr(timer), timer, delayedMs); else PedestrianNaviJNI.Helper_scheduleStartSwigExplicitHelper(this.swigCPtr, this, key, TimerTask.getCPtr(timer), timer, delayedMs);
  }

  public void scheduleStop(String timerKey) {
    if (getClass() == Helper.class) PedestrianNaviJNI.Helper_scheduleStop(this.swigCPtr, this, timerKey); else PedestrianNaviJNI.Helper_scheduleStopSwigExplicitHelper(this.swigCPtr, this, timerKey);
  }

  public void swigDirectorDisconnect() {
    // Ownership is dropped first, so the delete below only zeroes the pointer and never frees the
    // native object.
    this.swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    this.swigCMemOwn = false;
    PedestrianNaviJNI.Helper_change_ownership(this, this.swigCPtr, false);
  }

  public void swigTakeOwnership() {
    this.swigCMemOwn = true;
    PedestrianNaviJNI.Helper_change_ownership(this, this.swigCPtr, true);
  }

  public Helper() {
    this(PedestrianNaviJNI.new_Helper(), true);
    PedestrianNaviJNI.Helper_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
  }

}
