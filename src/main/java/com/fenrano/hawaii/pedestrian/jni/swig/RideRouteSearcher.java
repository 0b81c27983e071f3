/*
 * Wraps a native ride route searcher that extends HttpResponser: this class keeps its own handle
 * while the superclass receives the upcast handle, and execute() and cancel() forward to
 * PedestrianNaviJNI.
 */
package com.fenrano.hawaii.pedestrian.jni.swig;

public class RideRouteSearcher extends HttpResponser {
  private transient long swigCPtr;

  public RideRouteSearcher(long cPtr, boolean cMemoryOwn) {
    // The superclass is given the base-type handle from RideRouteSearcher_SWIGUpcast, so each
    // class level keeps its own pointer field.
    super(PedestrianNaviJNI.RideRouteSearcher_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(RideRouteSearcher obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void cancel() {
    PedestrianNaviJNI.RideRouteSearcher_cancel(swigCPtr, this);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // swigCMemOwn is the inherited flag, so it is cleared here, after this level's native delete
      // and before super.delete() runs.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PedestrianNaviJNI.delete_RideRouteSearcher(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void execute() {
    PedestrianNaviJNI.RideRouteSearcher_execute(swigCPtr, this);
  }

  public void finalize() {
    delete();
  }

  public RideRouteSearcher(Helper helper, RideSearchCallback callback, UserInfo userInfo, NaviInfo naviInfo) {
    // Null arguments become handle 0 through each getCPtr, and the new native searcher is owned by
    // this wrapper.
    this(PedestrianNaviJNI.new_RideRouteSearcher(Helper.getCPtr(helper), helper, RideSearchCallback.getCPtr(callback), callback, UserInfo.getCPtr(userInfo), userInfo, NaviInfo.getCPtr(naviInfo), naviInfo), true);
  }

}
