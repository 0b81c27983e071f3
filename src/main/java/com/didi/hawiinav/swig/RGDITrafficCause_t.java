package com.didi.hawiinav.swig;

/**
 * Handle on a native guidance struct; its fields are held by the JNI stand-in.
 */
public class RGDITrafficCause_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGDITrafficCause_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGDITrafficCause_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGDITrafficCause_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGDITrafficCause_t() {
    this(swig_hawiinav_didiJNI.new_RGDITrafficCause_t(), true);
  }

  public int[] getJsonStr() {
    return swig_hawiinav_didiJNI.RGDITrafficCause_t_jsonStr_get(swigCPtr, this);
  }

  public java.math.BigInteger getMessageId() {
    return swig_hawiinav_didiJNI.RGDITrafficCause_t_messageId_get(swigCPtr, this);
  }

}
