/*
 * Wraps a native route searcher built with a SearchCallback; it extends HttpResponser, keeps its
 * own handle beside the upcast one, and forwards execute() and cancel() to PedestrianNaviJNI.
 */
package com.fenrano.hawaii.pedestrian.jni.swig;

public class RouteSearcher extends HttpResponser {
  private transient long swigCPtr;

  public RouteSearcher(long cPtr, boolean cMemoryOwn) {
    super(PedestrianNaviJNI.RouteSearcher_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(RouteSearcher obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void cancel() {
    PedestrianNaviJNI.RouteSearcher_cancel(swigCPtr, this);
  }

  /**
   * Clears the inherited ownership flag before super.delete(), so this level's native delete
   * happens first.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PedestrianNaviJNI.delete_RouteSearcher(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void execute() {
    PedestrianNaviJNI.RouteSearcher_execute(swigCPtr, this);
  }

  public void finalize() {
    delete();
  }

  public RouteSearcher(Helper helper, SearchCallback callback, UserInfo userInfo, NaviInfo naviInfo) {
    // Null arguments become handle 0 through each getCPtr, and the new native searcher is owned.
    this(PedestrianNaviJNI.new_RouteSearcher(Helper.getCPtr(helper), helper, SearchCallback.getCPtr(callback), callback, UserInfo.getCPtr(userInfo), userInfo, NaviInfo.getCPtr(naviInfo), naviInfo), true);
  }

}
