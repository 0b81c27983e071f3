package com.didi.hawiinav.swig;

/**
 * Handle on a jam picture of a route: where, road, interval, and its picture and video urls.
 */
public class RGDITrafficImage_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGDITrafficImage_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGDITrafficImage_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGDITrafficImage_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int[] getRoadName() {
    return swig_hawiinav_didiJNI.RGDITrafficImage_t_roadName_get(swigCPtr, this);
  }

  public RGGeoPoint_t getPicPos() {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficImage_t_picPos_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGGeoPoint_t(cPtr, false);
  }

  public int getImgInterval() {
    return swig_hawiinav_didiJNI.RGDITrafficImage_t_imgInterval_get(swigCPtr, this);
  }

  public int getJamLength() {
    return swig_hawiinav_didiJNI.RGDITrafficImage_t_jamLength_get(swigCPtr, this);
  }

  public int[] getImageSource() {
    return swig_hawiinav_didiJNI.RGDITrafficImage_t_imageSource_get(swigCPtr, this);
  }

  public int getPriority() {
    return swig_hawiinav_didiJNI.RGDITrafficImage_t_priority_get(swigCPtr, this);
  }

  public int getStatus() {
    return swig_hawiinav_didiJNI.RGDITrafficImage_t_status_get(swigCPtr, this);
  }

  public SWIGTYPE_p_p_unsigned_short getJamImgUrls() {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficImage_t_jamImgUrls_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_p_unsigned_short(cPtr, false);
  }

  public int getJamImgUrlCnt() {
    return swig_hawiinav_didiJNI.RGDITrafficImage_t_jamImgUrlCnt_get(swigCPtr, this);
  }

  public SWIGTYPE_p_p_unsigned_short getThumbUrls() {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficImage_t_thumbUrls_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_p_unsigned_short(cPtr, false);
  }

  public int getJamThumbImgUrlCnt() {
    return swig_hawiinav_didiJNI.RGDITrafficImage_t_jamThumbImgUrlCnt_get(swigCPtr, this);
  }

  public SWIGTYPE_p_p_unsigned_short getJamVideoUrls() {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficImage_t_jamVideoUrls_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_p_unsigned_short(cPtr, false);
  }

  public int getJamVideoUrlCnt() {
    return swig_hawiinav_didiJNI.RGDITrafficImage_t_jamVideoUrlCnt_get(swigCPtr, this);
  }

  public SWIGTYPE_p_p_unsigned_short getJamVideoThumbUrls() {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficImage_t_jamVideoThumbUrls_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_p_unsigned_short(cPtr, false);
  }

  public int getJamVideoThumbUrlCnt() {
    return swig_hawiinav_didiJNI.RGDITrafficImage_t_jamVideoThumbUrlCnt_get(swigCPtr, this);
  }

  public long getEventUsefulCount() {
    return swig_hawiinav_didiJNI.RGDITrafficImage_t_eventUsefulCount_get(swigCPtr, this);
  }

  public long getEventUselessCount() {
    return swig_hawiinav_didiJNI.RGDITrafficImage_t_eventUselessCount_get(swigCPtr, this);
  }

}
