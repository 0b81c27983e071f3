package com.didi.hawiinav.swig;

/**
 * Handle on a native guidance struct; its fields are held by the JNI stand-in.
 */
public class RGDITrafficJamDialog_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGDITrafficJamDialog_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGDITrafficJamDialog_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGDITrafficJamDialog_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGDITrafficJamDialog_t() {
    this(swig_hawiinav_didiJNI.new_RGDITrafficJamDialog_t(), true);
  }

  public int getAction() {
    return swig_hawiinav_didiJNI.RGDITrafficJamDialog_t_action_get(swigCPtr, this);
  }

  public long getEventId() {
    return swig_hawiinav_didiJNI.RGDITrafficJamDialog_t_eventId_get(swigCPtr, this);
  }

  public RGDITrafficImage_t getInfo() {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficJamDialog_t_info_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGDITrafficImage_t(cPtr, false);
  }

  public java.math.BigInteger getMessageId() {
    return swig_hawiinav_didiJNI.RGDITrafficJamDialog_t_messageId_get(swigCPtr, this);
  }

}
