package com.didi.hawiinav.swig;

/**
 * Handle on a native guidance struct; its fields are held by the JNI stand-in.
 */
public class EnlargeCodeInfo_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public EnlargeCodeInfo_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(EnlargeCodeInfo_t obj) {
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
        swig_hawiinav_didiJNI.delete_EnlargeCodeInfo_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public EnlargeCodeInfo_t() {
    this(swig_hawiinav_didiJNI.new_EnlargeCodeInfo_t(), true);
  }

  public int getType() {
    return swig_hawiinav_didiJNI.EnlargeCodeInfo_t_type_get(swigCPtr, this);
  }

  public int[] getAssist_type() {
    return swig_hawiinav_didiJNI.EnlargeCodeInfo_t_assist_type_get(swigCPtr, this);
  }

  public long getAssistTypeCnt() {
    return swig_hawiinav_didiJNI.EnlargeCodeInfo_t_assistTypeCnt_get(swigCPtr, this);
  }

}
