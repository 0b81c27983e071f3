package com.didi.hawiinav.swig;

/**
 * Handle on one variant of the pickup guide pictures: thumbnail and picture urls.
 */
public class RGPickupGuidePicInfo {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGPickupGuidePicInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGPickupGuidePicInfo obj) {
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
        swig_hawiinav_didiJNI.delete_RGPickupGuidePicInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String getThumbPicUrl() {
    return swig_hawiinav_didiJNI.RGPickupGuidePicInfo_thumbPicUrl_get(swigCPtr, this);
  }

  public int getPicUrlCnt() {
    return swig_hawiinav_didiJNI.RGPickupGuidePicInfo_picUrlCnt_get(swigCPtr, this);
  }

  public SWIGTYPE_p_string_t getPicUrls() {
    long cPtr = swig_hawiinav_didiJNI.RGPickupGuidePicInfo_picUrls_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_string_t(cPtr, false);
  }

}
