package com.didi.hawiinav.swig;

/**
 * Handle on the matched-link information the engine hands to VDR (RGCallback_VDRInfo).
 */
public class VDRLinkInfo_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public VDRLinkInfo_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(VDRLinkInfo_t obj) {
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
        swig_hawiinav_didiJNI.delete_VDRLinkInfo_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public java.math.BigInteger getPlan_linkId() {
    return swig_hawiinav_didiJNI.VDRLinkInfo_t_plan_linkId_get(swigCPtr, this);
  }

  public int getPlan_direction() {
    return swig_hawiinav_didiJNI.VDRLinkInfo_t_plan_direction_get(swigCPtr, this);
  }

  public RGGeoPoint_t getPlan_proj() {
    long cPtr = swig_hawiinav_didiJNI.VDRLinkInfo_t_plan_proj_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGGeoPoint_t(cPtr, false);
  }

  public int getPlan_geo_coor_index() {
    return swig_hawiinav_didiJNI.VDRLinkInfo_t_plan_geo_coor_index_get(swigCPtr, this);
  }

}
