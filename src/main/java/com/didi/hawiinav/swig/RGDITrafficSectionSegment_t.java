package com.didi.hawiinav.swig;

/**
 * Handle on a native guidance struct; its fields are held by the JNI stand-in.
 */
public class RGDITrafficSectionSegment_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGDITrafficSectionSegment_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGDITrafficSectionSegment_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGDITrafficSectionSegment_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGDITrafficSectionSegment_t() {
    this(swig_hawiinav_didiJNI.new_RGDITrafficSectionSegment_t(), true);
  }

  public RGTrafficIconPoint_t getAccidentInfo() {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficSectionSegment_t_accidentInfo_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGTrafficIconPoint_t(cPtr, false);
  }

  public float getEndOffsetRate() {
    return swig_hawiinav_didiJNI.RGDITrafficSectionSegment_t_endOffsetRate_get(swigCPtr, this);
  }

  public RGMapRoutePoint_t getEndPos() {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficSectionSegment_t_endPos_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGMapRoutePoint_t(cPtr, false);
  }

  public RGDITrafficJamCauseToSDK_t getJamCauseContent() {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficSectionSegment_t_jamCauseContent_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGDITrafficJamCauseToSDK_t(cPtr, false);
  }

  public RGDITrafficImage_t getJamImageInfo() {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficSectionSegment_t_jamImageInfo_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGDITrafficImage_t(cPtr, false);
  }

  public RGDITrafficJamPOI_t getPoiInfo() {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficSectionSegment_t_poiInfo_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGDITrafficJamPOI_t(cPtr, false);
  }

  public float getStartOffsetRate() {
    return swig_hawiinav_didiJNI.RGDITrafficSectionSegment_t_startOffsetRate_get(swigCPtr, this);
  }

  public RGMapRoutePoint_t getStartPos() {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficSectionSegment_t_startPos_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGMapRoutePoint_t(cPtr, false);
  }

  public TrafficJamTypeEnum getCurrentJamType() {
    return TrafficJamTypeEnum.swigToEnum(swig_hawiinav_didiJNI.RGDITrafficSectionSegment_t_currentJamType_get(swigCPtr, this));
  }

}
