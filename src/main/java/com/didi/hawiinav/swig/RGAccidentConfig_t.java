package com.didi.hawiinav.swig;

/**
 * Native accident and jam-dialog configuration of the engine (distances in m).
 */
public class RGAccidentConfig_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGAccidentConfig_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGAccidentConfig_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGAccidentConfig_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setSingleBubbleShowDistance(int value) {
    swig_hawiinav_didiJNI.RGAccidentConfig_t_singleBubbleShowDistance_set(swigCPtr, this, value);
  }

  public void setFusionBubbleShowDistance(int value) {
    swig_hawiinav_didiJNI.RGAccidentConfig_t_fusionBubbleShowDistance_set(swigCPtr, this, value);
  }

  public void setDialogShowDistance(int value) {
    swig_hawiinav_didiJNI.RGAccidentConfig_t_dialogShowDistance_set(swigCPtr, this, value);
  }

  public void setIsAutoShowJamDialog(boolean value) {
    swig_hawiinav_didiJNI.RGAccidentConfig_t_isAutoShowJamDialog_set(swigCPtr, this, value);
  }

  public void setJamDialogImgPreloadDistance(int value) {
    swig_hawiinav_didiJNI.RGAccidentConfig_t_jamDialogImgPreloadDistance_set(swigCPtr, this, value);
  }

  public void setJamDialogShowDistance(int value) {
    swig_hawiinav_didiJNI.RGAccidentConfig_t_jamDialogShowDistance_set(swigCPtr, this, value);
  }

  public void setShowRadar(boolean value) {
    swig_hawiinav_didiJNI.RGAccidentConfig_t_showRadar_set(swigCPtr, this, value);
  }

  public void setShowRadarDistance(int value) {
    swig_hawiinav_didiJNI.RGAccidentConfig_t_showRadarDistance_set(swigCPtr, this, value);
  }

  public RGAccidentConfig_t() {
    this(swig_hawiinav_didiJNI.new_RGAccidentConfig_t(), true);
  }

}
