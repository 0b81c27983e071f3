package com.didi.hawiinav.swig;

/**
 * Handle on a native route's future-ETA list: the first entry and the entry count.
 */
public class RGRouteFutureEta_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGRouteFutureEta_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGRouteFutureEta_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGRouteFutureEta_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGFutureEta_t getFeatureEtaList() {
    long cPtr = swig_hawiinav_didiJNI.RGRouteFutureEta_t_featureEtaList_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGFutureEta_t(cPtr, false);
  }

  public int getFeatureEtaCount() {
    return swig_hawiinav_didiJNI.RGRouteFutureEta_t_featureEtaCount_get(swigCPtr, this);
  }

  public RGRouteFutureEta_t() {
    this(swig_hawiinav_didiJNI.new_RGRouteFutureEta_t(), true);
  }

}
