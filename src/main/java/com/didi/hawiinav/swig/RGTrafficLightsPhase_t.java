package com.didi.hawiinav.swig;

/**
 * Handle on a native guidance struct; its fields are held by the JNI stand-in.
 */
public class RGTrafficLightsPhase_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGTrafficLightsPhase_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGTrafficLightsPhase_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGTrafficLightsPhase_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGTrafficLightsPhase_t() {
    this(swig_hawiinav_didiJNI.new_RGTrafficLightsPhase_t(), true);
  }

  public int getCycle() {
    return swig_hawiinav_didiJNI.RGTrafficLightsPhase_t_cycle_get(swigCPtr, this);
  }

  public int getGreenTime() {
    return swig_hawiinav_didiJNI.RGTrafficLightsPhase_t_greenTime_get(swigCPtr, this);
  }

  public int getInfluenceLength() {
    return swig_hawiinav_didiJNI.RGTrafficLightsPhase_t_influenceLength_get(swigCPtr, this);
  }

  public int getOffset() {
    return swig_hawiinav_didiJNI.RGTrafficLightsPhase_t_offset_get(swigCPtr, this);
  }

  public int getRedTime() {
    return swig_hawiinav_didiJNI.RGTrafficLightsPhase_t_redTime_get(swigCPtr, this);
  }

  public int getTimeEnd() {
    return swig_hawiinav_didiJNI.RGTrafficLightsPhase_t_timeEnd_get(swigCPtr, this);
  }

  public int getTimeStart() {
    return swig_hawiinav_didiJNI.RGTrafficLightsPhase_t_timeStart_get(swigCPtr, this);
  }

  public int getYellowTime() {
    return swig_hawiinav_didiJNI.RGTrafficLightsPhase_t_yellowTime_get(swigCPtr, this);
  }

}
