package com.didi.hawiinav.swig;

/**
 * Handle on a native guidance struct; its fields are held by the JNI stand-in.
 */
public class RGDIVecEnlargeMap_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGDIVecEnlargeMap_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGDIVecEnlargeMap_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGDIVecEnlargeMap_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGDIVecEnlargeMap_t() {
    this(swig_hawiinav_didiJNI.new_RGDIVecEnlargeMap_t(), true);
  }

  public SWIGTYPE_p_unsigned_long_long getConfusingInterLinkIds() {
    long cPtr = swig_hawiinav_didiJNI.RGDIVecEnlargeMap_t_confusingInterLinkIds_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_long_long(cPtr, false);
  }

  public int getConfusingInterLinkIdsCnt() {
    return swig_hawiinav_didiJNI.RGDIVecEnlargeMap_t_confusingInterLinkIdsCnt_get(swigCPtr, this);
  }

  public SWIGTYPE_p_unsigned_long_long getInLinkIds() {
    long cPtr = swig_hawiinav_didiJNI.RGDIVecEnlargeMap_t_inLinkIds_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_long_long(cPtr, false);
  }

  public int getInLinkIdsCnt() {
    return swig_hawiinav_didiJNI.RGDIVecEnlargeMap_t_inLinkIdsCnt_get(swigCPtr, this);
  }

  public SWIGTYPE_p_unsigned_long_long getNextInterInLinkIds() {
    long cPtr = swig_hawiinav_didiJNI.RGDIVecEnlargeMap_t_nextInterInLinkIds_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_long_long(cPtr, false);
  }

  public int getNextInterInLinkIdsCnt() {
    return swig_hawiinav_didiJNI.RGDIVecEnlargeMap_t_nextInterInLinkIdsCnt_get(swigCPtr, this);
  }

  public SWIGTYPE_p_unsigned_long_long getOutLinkIds() {
    long cPtr = swig_hawiinav_didiJNI.RGDIVecEnlargeMap_t_outLinkIds_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_long_long(cPtr, false);
  }

  public int getOutLinkIdsCnt() {
    return swig_hawiinav_didiJNI.RGDIVecEnlargeMap_t_outLinkIdsCnt_get(swigCPtr, this);
  }

  public SWIGTYPE_p_unsigned_long_long getPassLinkIds() {
    long cPtr = swig_hawiinav_didiJNI.RGDIVecEnlargeMap_t_passLinkIds_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_long_long(cPtr, false);
  }

  public int getPassLinkIdsCnt() {
    return swig_hawiinav_didiJNI.RGDIVecEnlargeMap_t_passLinkIdsCnt_get(swigCPtr, this);
  }

  public boolean getHasNew() {
    return swig_hawiinav_didiJNI.RGDIVecEnlargeMap_t_hasNew_get(swigCPtr, this);
  }

  public NewVecEnlargeInfo_t getNewVecEnlargeMap() {
    long cPtr = swig_hawiinav_didiJNI.RGDIVecEnlargeMap_t_newVecEnlargeMap_get(swigCPtr, this);
    return (cPtr == 0) ? null : new NewVecEnlargeInfo_t(cPtr, false);
  }

  public NewVecEnlargeInfoV4_t getNewVecEnlargeInfoV4() {
    long cPtr = swig_hawiinav_didiJNI.RGDIVecEnlargeMap_t_newVecEnlargeInfoV4_get(swigCPtr, this);
    return (cPtr == 0) ? null : new NewVecEnlargeInfoV4_t(cPtr, false);
  }

  public boolean getHasVecEnlargeInfoV4() {
    return swig_hawiinav_didiJNI.RGDIVecEnlargeMap_t_hasVecEnlargeInfoV4_get(swigCPtr, this);
  }

  public boolean getIsStartAnimation() {
    return swig_hawiinav_didiJNI.RGDIVecEnlargeMap_t_isStartAnimation_get(swigCPtr, this);
  }

}
