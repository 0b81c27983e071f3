package com.didi.hawiinav.swig;

/**
 * Handle on a parsed route answer: order data, navi-guide data and the raw navi-guide bytes.
 */
public class RGPbData_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGPbData_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGPbData_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGPbData_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGOrderPbData_t getOrderPbData() {
    long cPtr = swig_hawiinav_didiJNI.RGPbData_t_orderPbData_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGOrderPbData_t(cPtr, false);
  }

  public RGNaviGuideInfos_t getNgInfos() {
    long cPtr = swig_hawiinav_didiJNI.RGPbData_t_ngInfos_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGNaviGuideInfos_t(cPtr, false);
  }

  public int getNgDataSize() {
    return swig_hawiinav_didiJNI.RGPbData_t_ngDataSize_get(swigCPtr, this);
  }

  public SWIGTYPE_p_unsigned_char getNgData() {
    long cPtr = swig_hawiinav_didiJNI.RGPbData_t_ngData_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_char(cPtr, false);
  }

}
