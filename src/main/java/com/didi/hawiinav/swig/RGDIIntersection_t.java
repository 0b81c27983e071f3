package com.didi.hawiinav.swig;

/**
 * Native intersection display item: the turn icon (and the new icons), the next intersection and its out-road
 * name, where the target is on the route (and a new target the engine may create), the out-road name and the
 * action and connection lengths (m).
 */
public class RGDIIntersection_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGDIIntersection_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGDIIntersection_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGDIIntersection_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public long getIntersection() {
    return swig_hawiinav_didiJNI.RGDIIntersection_t_intersection_get(swigCPtr, this);
  }

  public long[] getNewIntersections() {
    return swig_hawiinav_didiJNI.RGDIIntersection_t_newIntersections_get(swigCPtr, this);
  }

  public long getNextIntersection() {
    return swig_hawiinav_didiJNI.RGDIIntersection_t_nextIntersection_get(swigCPtr, this);
  }

  public int[] getNextSegOutRoadName() {
    return swig_hawiinav_didiJNI.RGDIIntersection_t_nextSegOutRoadName_get(swigCPtr, this);
  }

  public boolean getShowNextIntersection() {
    return swig_hawiinav_didiJNI.RGDIIntersection_t_showNextIntersection_get(swigCPtr, this);
  }

  public void setTargetPos(RGMapRoutePoint_t value) {
    swig_hawiinav_didiJNI.RGDIIntersection_t_targetPos_set(swigCPtr, this, RGMapRoutePoint_t.getCPtr(value), value);
  }

  public RGMapRoutePoint_t getTargetPos() {
    long cPtr = swig_hawiinav_didiJNI.RGDIIntersection_t_targetPos_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGMapRoutePoint_t(cPtr, false);
  }

  public boolean getIsCreateNewTarget() {
    return swig_hawiinav_didiJNI.RGDIIntersection_t_isCreateNewTarget_get(swigCPtr, this);
  }

  public RGMapRoutePoint_t getNewTargetPos() {
    long cPtr = swig_hawiinav_didiJNI.RGDIIntersection_t_newTargetPos_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGMapRoutePoint_t(cPtr, false);
  }

  public float getNewTargetOffsetRate() {
    return swig_hawiinav_didiJNI.RGDIIntersection_t_newTargetOffsetRate_get(swigCPtr, this);
  }

  public int[] getOutRoadName() {
    return swig_hawiinav_didiJNI.RGDIIntersection_t_outRoadName_get(swigCPtr, this);
  }

  public long getActionLength() {
    return swig_hawiinav_didiJNI.RGDIIntersection_t_actionLength_get(swigCPtr, this);
  }

  public long getMaxActionLength() {
    return swig_hawiinav_didiJNI.RGDIIntersection_t_maxActionLength_get(swigCPtr, this);
  }

  public long getConnectLength() {
    return swig_hawiinav_didiJNI.RGDIIntersection_t_connectLength_get(swigCPtr, this);
  }

  public long getTailMaxActionLength() {
    return swig_hawiinav_didiJNI.RGDIIntersection_t_tailMaxActionLength_get(swigCPtr, this);
  }

  public RGDIIntersection_t() {
    this(swig_hawiinav_didiJNI.new_RGDIIntersection_t(), true);
  }

  public RGGuideAttrInfo_t getGuideAttrInfo() {
    long cPtr = swig_hawiinav_didiJNI.RGDIIntersection_t_guideAttrInfo_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGGuideAttrInfo_t(cPtr, false);
  }

}
