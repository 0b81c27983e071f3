package com.didi.hawiinav.swig;

/**
 * Native parameters that create the route-guidance engine: order id and stage, forced and multi-route yaw flags, the
 * directory of the user's NG info and the voice package path.
 */
public class RGCreatPara_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGCreatPara_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGCreatPara_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGCreatPara_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setOrder_id(String value) {
    swig_hawiinav_didiJNI.RGCreatPara_t_order_id_set(swigCPtr, this, value);
  }

  public void setOrder_stage(int value) {
    swig_hawiinav_didiJNI.RGCreatPara_t_order_stage_set(swigCPtr, this, value);
  }

  public void setForce_yaw(boolean value) {
    swig_hawiinav_didiJNI.RGCreatPara_t_force_yaw_set(swigCPtr, this, value);
  }

  public boolean getForce_yaw() {
    return swig_hawiinav_didiJNI.RGCreatPara_t_force_yaw_get(swigCPtr, this);
  }

  public void setMulti_yaw(boolean value) {
    swig_hawiinav_didiJNI.RGCreatPara_t_multi_yaw_set(swigCPtr, this, value);
  }

  public void setUserNGInfoDir(String value) {
    swig_hawiinav_didiJNI.RGCreatPara_t_userNGInfoDir_set(swigCPtr, this, value);
  }

  public void setSzVoicePkgPath(String value) {
    swig_hawiinav_didiJNI.RGCreatPara_t_szVoicePkgPath_set(swigCPtr, this, value);
  }

  public RGCreatPara_t() {
    this(swig_hawiinav_didiJNI.new_RGCreatPara_t(), true);
  }

}
