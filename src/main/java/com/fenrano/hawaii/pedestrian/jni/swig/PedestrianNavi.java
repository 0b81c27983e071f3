/*
 * Java handle for a native pedestrian navigation engine. The five-argument constructor creates the
 * native engine, and this proxy owns it. Every method forwards to the engine with the stored
 * pointer and this object, and passes nested objects as their native pointers, with 0 for null.
 * The route from getCurrentRoute belongs to the engine, and delete or finalization frees the
 * engine at most once.
 */
package com.fenrano.hawaii.pedestrian.jni.swig;

public class PedestrianNavi {
  /**
   * Address of the native engine; it is 0 after delete, and later calls then pass 0 to native
   * code.
   */
  private transient long swigCPtr;
  /**
   * True when this proxy must free the native object, and false for wrapped pointers it does not
   * own.
   */
  protected transient boolean swigCMemOwn;

  public PedestrianNavi(Helper helper, ResourceLoader loader, long coordType, UserInfo userInfo, NaviOption option) {
    this(PedestrianNaviJNI.new_PedestrianNavi(Helper.getCPtr(helper), helper, ResourceLoader.getCPtr(loader), loader, coordType, UserInfo.getCPtr(userInfo), userInfo, NaviOption.getCPtr(option), option), true);
  }

  /**
   * Wraps an existing native pointer; pass cMemoryOwn true only if this proxy should free it.
   */
  public PedestrianNavi(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Null maps to 0, which is how the methods below pass a missing argument to native code.
   */
  public static long getCPtr(PedestrianNavi obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void changeViewModel(int viewModel) {
    PedestrianNaviJNI.PedestrianNavi_changeViewModel(swigCPtr, this, viewModel);
  }

  public void finalize() {
    delete();
  }

  /**
   * Clears the ownership flag before the native free and zeroes the pointer, so a second call from
   * code or from finalize frees nothing twice; synchronized stops two threads from both freeing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PedestrianNaviJNI.delete_PedestrianNavi(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void enterAR() {
    PedestrianNaviJNI.PedestrianNavi_enterAR(swigCPtr, this);
  }

  public void exitAR() {
    PedestrianNaviJNI.PedestrianNavi_exitAR(swigCPtr, this);
  }

  public NaviRoute getCurrentRoute() {
    // A 0 from native code means there is no route and becomes null; otherwise the wrapper is
    // built without ownership, so deleting it never frees the engine's route.
    long cPtr = PedestrianNaviJNI.PedestrianNavi_getCurrentRoute(swigCPtr, this);
    return (cPtr == 0) ? null : new NaviRoute(cPtr, false);
  }

  public float getWalkedDistance() {
    return PedestrianNaviJNI.PedestrianNavi_getWalkedDistance(swigCPtr, this);
  }

  public void playManualVoice() {
    PedestrianNaviJNI.PedestrianNavi_playManualVoice(swigCPtr, this);
  }

  public void setAngleSampleRateHz(float hz) {
    PedestrianNaviJNI.PedestrianNavi_setAngleSampleRateHz(swigCPtr, this, hz);
  }

  public void setDayNight(boolean isDay) {
    PedestrianNaviJNI.PedestrianNavi_setDayNight(swigCPtr, this, isDay);
  }

  public void setEndPoint(Poi endPoint) {
    PedestrianNaviJNI.PedestrianNavi_setEndPoint(swigCPtr, this, Poi.getCPtr(endPoint), endPoint);
  }

  public void setEventCallback(EventCallback callback) {
    PedestrianNaviJNI.PedestrianNavi_setEventCallback(swigCPtr, this, EventCallback.getCPtr(callback), callback);
  }

  public void setGuideLineEnable(boolean enable) {
    PedestrianNaviJNI.PedestrianNavi_setGuideLineEnable(swigCPtr, this, enable);
  }

  public void setLifecycleCallback(LifecycleCallback callback) {
    PedestrianNaviJNI.PedestrianNavi_setLifecycleCallback(swigCPtr, this, LifecycleCallback.getCPtr(callback), callback);
  }

  public void setMyAngle(float angel) {
    PedestrianNaviJNI.PedestrianNavi_setMyAngle(swigCPtr, this, angel);
  }

  public void setPadding(float paddingLeft, float paddingRight, float paddingTop, float paddingBottom) {
    PedestrianNaviJNI.PedestrianNavi_setPadding(swigCPtr, this, paddingLeft, paddingRight, paddingTop, paddingBottom);
  }

  public void setPassPoints(PoiList passPoints) {
    PedestrianNaviJNI.PedestrianNavi_setPassPoints(swigCPtr, this, PoiList.getCPtr(passPoints), passPoints);
  }

  public void setStartPoint(Poi startPoint) {
    PedestrianNaviJNI.PedestrianNavi_setStartPoint(swigCPtr, this, Poi.getCPtr(startPoint), startPoint);
  }

  /**
   * Route and location go down as native pointers with the Java objects passed alongside, and a
   * null argument arrives as 0.
   */
  public void startNavi(NaviRoute route, Location location) {
    PedestrianNaviJNI.PedestrianNavi_startNavi(swigCPtr, this, NaviRoute.getCPtr(route), route, Location.getCPtr(location), location);
  }

  public void startPDR(String userId) {
    PedestrianNaviJNI.PedestrianNavi_startPDR(swigCPtr, this, userId);
  }

  public void stopNavi() {
    PedestrianNaviJNI.PedestrianNavi_stopNavi(swigCPtr, this);
  }

  public void stopPDR() {
    PedestrianNaviJNI.PedestrianNavi_stopPDR(swigCPtr, this);
  }

  public void switchVoicePkg(String pkgName) {
    PedestrianNaviJNI.PedestrianNavi_switchVoicePkg(swigCPtr, this, pkgName);
  }

  public void updateAppAction(int appAction) {
    PedestrianNaviJNI.PedestrianNavi_updateAppAction(swigCPtr, this, appAction);
  }

  public void updateLocation(Location location) {
    PedestrianNaviJNI.PedestrianNavi_updateLocation(swigCPtr, this, Location.getCPtr(location), location);
  }

  public void zoomInCamera() {
    PedestrianNaviJNI.PedestrianNavi_zoomInCamera(swigCPtr, this);
  }

  public void zoomOutCamera() {
    PedestrianNaviJNI.PedestrianNavi_zoomOutCamera(swigCPtr, this);
  }

}
