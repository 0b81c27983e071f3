package com.didi.hawiinav.swig;

/**
 * Handle on a native MJO (overpass) link of a route: its link id, direction, length and original link id.
 */
public class RGMJOLinkModel_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGMJOLinkModel_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGMJOLinkModel_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGMJOLinkModel_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setLinkId(java.math.BigInteger value) {
    swig_hawiinav_didiJNI.RGMJOLinkModel_t_linkId_set(swigCPtr, this, value);
  }

  public java.math.BigInteger getLinkId() {
    return swig_hawiinav_didiJNI.RGMJOLinkModel_t_linkId_get(swigCPtr, this);
  }

  public void setDirection(int value) {
    swig_hawiinav_didiJNI.RGMJOLinkModel_t_direction_set(swigCPtr, this, value);
  }

  public int getDirection() {
    return swig_hawiinav_didiJNI.RGMJOLinkModel_t_direction_get(swigCPtr, this);
  }

  public double getLinkDistance() {
    return swig_hawiinav_didiJNI.RGMJOLinkModel_t_linkDistance_get(swigCPtr, this);
  }

  public java.math.BigInteger getOriginalinkId() {
    return swig_hawiinav_didiJNI.RGMJOLinkModel_t_originalinkId_get(swigCPtr, this);
  }

  public RGMJOLinkModel_t() {
    this(swig_hawiinav_didiJNI.new_RGMJOLinkModel_t(), true);
  }

}
