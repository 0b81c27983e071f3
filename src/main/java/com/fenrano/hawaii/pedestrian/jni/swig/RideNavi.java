/*
 * Wraps a native ride-navigation object behind a long handle and forwards each Java call to a
 * matching static function on PedestrianNaviJNI, passing the handle together with this wrapper.
 * The five-argument constructor creates the native object and owns it, while the (long, boolean)
 * constructor wraps a handle that already exists. The setters, startNavi, updateLocation, stopNavi
 * and the camera and AR calls are plain pass-throughs, and this class enforces no order between
 * them. delete() or finalize() releases an owned native object once, and every call made
 * afterwards passes a zero handle.
 */
package com.fenrano.hawaii.pedestrian.jni.swig;

import java.math.BigInteger;

public class RideNavi {
  /**
   * Address of the native object; it becomes zero once delete() has run, and getCPtr also returns
   * zero for a null wrapper.
   */
  private transient long swigCPtr;
  /**
   * True when this wrapper must free the native object; it is cleared before the native delete so
   * that a second delete() or a later finalize() cannot free it twice.
   */
  protected transient boolean swigCMemOwn;

  public RideNavi(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RideNavi obj) {
    // Lets other wrappers pass a RideNavi argument to native code, with a null argument mapped to
    // handle 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public static String getOrientationName(float angle) {
    return PedestrianNaviJNI.RideNavi_getOrientationName(angle);
  }

  /**
   * Static helper that uses no instance handle; null event or info arguments become handle 0, and
   * the BigInteger is handed to the native call as is.
   */
  public static void stuffIntersectionEvent(IntersectionEvent event, SWIGTYPE_p_RGRideDIInfo_t info, BigInteger value) {
    PedestrianNaviJNI.RideNavi_stuffIntersectionEvent(IntersectionEvent.getCPtr(event), event, SWIGTYPE_p_RGRideDIInfo_t.getCPtr(info), value);
  }

  public void changeViewModel(int viewModel) {
    PedestrianNaviJNI.RideNavi_changeViewModel(swigCPtr, this, viewModel);
  }

  /**
   * Synchronized so that concurrent delete() and finalize() calls cannot both see a nonzero
   * handle. A wrapper built with cMemoryOwn false only drops its handle and leaves the native
   * object in place.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PedestrianNaviJNI.delete_RideNavi(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void enterAR() {
    PedestrianNaviJNI.RideNavi_enterAR(swigCPtr, this);
  }

  public void exitAR() {
    PedestrianNaviJNI.RideNavi_exitAR(swigCPtr, this);
  }

  /**
   * A wrapper dropped without delete() still frees an owned native object if it is finalized,
   * because finalize() simply calls delete().
   */
  public void finalize() {
    delete();
  }

  public NaviRoute getCurrentRoute() {
    // A zero handle from native code becomes null; otherwise the returned NaviRoute is non-owning,
    // so deleting it never frees the native route.
    long cPtr = PedestrianNaviJNI.RideNavi_getCurrentRoute(swigCPtr, this);
    return (cPtr == 0) ? null : new NaviRoute(cPtr, false);
  }

  public float getRidedDistance() {
    return PedestrianNaviJNI.RideNavi_getRidedDistance(swigCPtr, this);
  }

  public void handleBubbleEvent(SWIGTYPE_p_dmap__hawaii__RouteBubbleEvent event) {
    PedestrianNaviJNI.RideNavi_handleBubbleEvent(swigCPtr, this, SWIGTYPE_p_dmap__hawaii__RouteBubbleEvent.getCPtr(event));
  }

  public void playManualVoice() {
    PedestrianNaviJNI.RideNavi_playManualVoice(swigCPtr, this);
  }

  public void setAngleSampleRateHz(float rateHz) {
    PedestrianNaviJNI.RideNavi_setAngleSampleRateHz(swigCPtr, this, rateHz);
  }

  public void setDayNight(boolean dayNight) {
    PedestrianNaviJNI.RideNavi_setDayNight(swigCPtr, this, dayNight);
  }

  public void setEndPoint(Poi point) {
    PedestrianNaviJNI.RideNavi_setEndPoint(swigCPtr, this, Poi.getCPtr(point), point);
  }

  public void setEventCallback(EventCallback callback) {
    PedestrianNaviJNI.RideNavi_setEventCallback(swigCPtr, this, EventCallback.getCPtr(callback), callback);
  }

  public void setGuideLineEnable(boolean enable) {
    PedestrianNaviJNI.RideNavi_setGuideLineEnable(swigCPtr, this, enable);
  }

  public void setLifecycleCallback(LifecycleCallback callback) {
    PedestrianNaviJNI.RideNavi_setLifecycleCallback(swigCPtr, this, LifecycleCallback.getCPtr(callback), callback);
  }

  public void setMyAngle(float angle) {
    PedestrianNaviJNI.RideNavi_setMyAngle(swigCPtr, this, angle);
  }

  public void setPadding(float value0, float value1, float value2, float value3) {
    PedestrianNaviJNI.RideNavi_setPadding(swigCPtr, this, value0, value1, value2, value3);
  }

  public void setPassPoints(PoiList points) {
    PedestrianNaviJNI.RideNavi_setPassPoints(swigCPtr, this, PoiList.getCPtr(points), points);
  }

  public void setStartPoint(Poi point) {
    PedestrianNaviJNI.RideNavi_setStartPoint(swigCPtr, this, Poi.getCPtr(point), point);
  }

  /**
   * Both arguments are sent as handles, so a null route or location reaches native code as handle
   * 0.
   */
  public void startNavi(NaviRoute route, Location location) {
    PedestrianNaviJNI.RideNavi_startNavi(swigCPtr, this, NaviRoute.getCPtr(route), route, Location.getCPtr(location), location);
  }

  public void stopNavi() {
    PedestrianNaviJNI.RideNavi_stopNavi(swigCPtr, this);
  }

  public void switchVoicePkg(String name) {
    PedestrianNaviJNI.RideNavi_switchVoicePkg(swigCPtr, this, name);
  }

  public void updateAppAction(int action) {
    PedestrianNaviJNI.RideNavi_updateAppAction(swigCPtr, this, action);
  }

  public void updateLocation(Location loc) {
    PedestrianNaviJNI.RideNavi_updateLocation(swigCPtr, this, Location.getCPtr(loc), loc);
  }

  public void zoomInCamera() {
    PedestrianNaviJNI.RideNavi_zoomInCamera(swigCPtr, this);
  }

  public void zoomOutCamera() {
    PedestrianNaviJNI.RideNavi_zoomOutCamera(swigCPtr, this);
  }

  public RideNavi(Helper helper, ResourceLoader loader, long naviID, UserInfo userInfo, NaviOption naviOption) {
    // Builds the native navigator from the four wrapped arguments plus naviID, then delegates to
    // the handle constructor with ownership true, so delete() will free it.
    this(PedestrianNaviJNI.new_RideNavi(Helper.getCPtr(helper), helper, ResourceLoader.getCPtr(loader), loader, naviID, UserInfo.getCPtr(userInfo), userInfo, NaviOption.getCPtr(naviOption), naviOption), true);
  }

}
