package com.didi.hawiinav.swig;

/**
 * Handle on the wait-for-pickup page's guide pictures (light and dark).
 */
public class RGWaitPickupPageGuidePicInfo {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGWaitPickupPageGuidePicInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGWaitPickupPageGuidePicInfo obj) {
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
        swig_hawiinav_didiJNI.delete_RGWaitPickupPageGuidePicInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String getPicPointId() {
    return swig_hawiinav_didiJNI.RGWaitPickupPageGuidePicInfo_picPointId_get(swigCPtr, this);
  }

  public String getDrvRemindMsg() {
    return swig_hawiinav_didiJNI.RGWaitPickupPageGuidePicInfo_drvRemindMsg_get(swigCPtr, this);
  }

  public RGPickupGuidePicInfo getLightPicInfo() {
    long cPtr = swig_hawiinav_didiJNI.RGWaitPickupPageGuidePicInfo_lightPicInfo_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGPickupGuidePicInfo(cPtr, false);
  }

  public RGPickupGuidePicInfo getDarkPicInfo() {
    long cPtr = swig_hawiinav_didiJNI.RGWaitPickupPageGuidePicInfo_darkPicInfo_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGPickupGuidePicInfo(cPtr, false);
  }

  public boolean getHasLight() {
    return swig_hawiinav_didiJNI.RGWaitPickupPageGuidePicInfo_hasLight_get(swigCPtr, this);
  }

  public boolean getHasDark() {
    return swig_hawiinav_didiJNI.RGWaitPickupPageGuidePicInfo_hasDark_get(swigCPtr, this);
  }

}
