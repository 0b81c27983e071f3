package com.didi.hawiinav.swig;

/**
 * Handle on a native mission item: its id, type and shape, the points where it shows and its coordinates (first element and count of each), title and picture URL (UTF-16 code units, 0-terminated), the route and its buttons (first element and count).
 */
public class RGBIMission_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGBIMission_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGBIMission_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        swig_hawiinav_didiJNI.delete_RGBIMission_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setMissionId(int value) {
    swig_hawiinav_didiJNI.RGBIMission_t_missionId_set(swigCPtr, this, value);
  }

  public int getMissionId() {
    return swig_hawiinav_didiJNI.RGBIMission_t_missionId_get(swigCPtr, this);
  }

  public void setShowPoss(RGGeoPoint_t value) {
    swig_hawiinav_didiJNI.RGBIMission_t_showPoss_set(swigCPtr, this, RGGeoPoint_t.getCPtr(value), value);
  }

  public RGGeoPoint_t getShowPoss() {
    long cPtr = swig_hawiinav_didiJNI.RGBIMission_t_showPoss_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGGeoPoint_t(cPtr, false);
  }

  public long getShowPossCnt() {
    return swig_hawiinav_didiJNI.RGBIMission_t_showPossCnt_get(swigCPtr, this);
  }

  public void setShapeType(int value) {
    swig_hawiinav_didiJNI.RGBIMission_t_shapeType_set(swigCPtr, this, value);
  }

  public int getShapeType() {
    return swig_hawiinav_didiJNI.RGBIMission_t_shapeType_get(swigCPtr, this);
  }

  public void setMissionCoors(RGGeoPoint_t value) {
    swig_hawiinav_didiJNI.RGBIMission_t_missionCoors_set(swigCPtr, this, RGGeoPoint_t.getCPtr(value), value);
  }

  public RGGeoPoint_t getMissionCoors() {
    long cPtr = swig_hawiinav_didiJNI.RGBIMission_t_missionCoors_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGGeoPoint_t(cPtr, false);
  }

  public long getMissionCoorsCnt() {
    return swig_hawiinav_didiJNI.RGBIMission_t_missionCoorsCnt_get(swigCPtr, this);
  }

  public void setMissionType(int value) {
    swig_hawiinav_didiJNI.RGBIMission_t_missionType_set(swigCPtr, this, value);
  }

  public int getMissionType() {
    return swig_hawiinav_didiJNI.RGBIMission_t_missionType_get(swigCPtr, this);
  }

  public void setMissionTitle(int[] value) {
    swig_hawiinav_didiJNI.RGBIMission_t_missionTitle_set(swigCPtr, this, value);
  }

  public int[] getMissionTitle() {
    return swig_hawiinav_didiJNI.RGBIMission_t_missionTitle_get(swigCPtr, this);
  }

  public void setMissionPicUrl(int[] value) {
    swig_hawiinav_didiJNI.RGBIMission_t_missionPicUrl_set(swigCPtr, this, value);
  }

  public int[] getMissionPicUrl() {
    return swig_hawiinav_didiJNI.RGBIMission_t_missionPicUrl_get(swigCPtr, this);
  }

  public void setRouteId(java.math.BigInteger value) {
    swig_hawiinav_didiJNI.RGBIMission_t_routeId_set(swigCPtr, this, value);
  }

  public java.math.BigInteger getRouteId() {
    return swig_hawiinav_didiJNI.RGBIMission_t_routeId_get(swigCPtr, this);
  }

  public void setButtonInfo(RGVBIButtonInfo_t value) {
    swig_hawiinav_didiJNI.RGBIMission_t_buttonInfo_set(swigCPtr, this, RGVBIButtonInfo_t.getCPtr(value), value);
  }

  public RGVBIButtonInfo_t getButtonInfo() {
    long cPtr = swig_hawiinav_didiJNI.RGBIMission_t_buttonInfo_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGVBIButtonInfo_t(cPtr, false);
  }

  public long getButtonCnt() {
    return swig_hawiinav_didiJNI.RGBIMission_t_buttonCnt_get(swigCPtr, this);
  }

  public RGBIMission_t() {
    this(swig_hawiinav_didiJNI.new_RGBIMission_t(), true);
  }

  public SWIGTYPE_p_unsigned_char getMissionDisplayPb() {
    long cPtr = swig_hawiinav_didiJNI.RGBIMission_t_missionDisplayPb_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_char(cPtr, false);
  }

  public int getMissionDisplayPbSize() {
    return swig_hawiinav_didiJNI.RGBIMission_t_missionDisplayPbSize_get(swigCPtr, this);
  }

  public int[] getMissionTitlePicUrl() {
    return swig_hawiinav_didiJNI.RGBIMission_t_missionTitlePicUrl_get(swigCPtr, this);
  }

}
