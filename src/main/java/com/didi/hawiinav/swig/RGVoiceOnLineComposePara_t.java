package com.didi.hawiinav.swig;

/**
 * Native parameters of online voice composition, handed to the engine as they are.
 */
public class RGVoiceOnLineComposePara_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGVoiceOnLineComposePara_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGVoiceOnLineComposePara_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGVoiceOnLineComposePara_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGVoiceOnLineComposePara_t() {
    this(swig_hawiinav_didiJNI.new_RGVoiceOnLineComposePara_t(), true);
  }

  public boolean getIsUseOnLineCompose() {
    return swig_hawiinav_didiJNI.RGVoiceOnLineComposePara_t_isUseOnLineCompose_get(swigCPtr, this);
  }

  public void setIsUseOnLineCompose(boolean value) {
    swig_hawiinav_didiJNI.RGVoiceOnLineComposePara_t_isUseOnLineCompose_set(swigCPtr, this, value);
  }

  public int getComposeDelay() {
    return swig_hawiinav_didiJNI.RGVoiceOnLineComposePara_t_composeDelay_get(swigCPtr, this);
  }

  public void setComposeDelay(int value) {
    swig_hawiinav_didiJNI.RGVoiceOnLineComposePara_t_composeDelay_set(swigCPtr, this, value);
  }

}
