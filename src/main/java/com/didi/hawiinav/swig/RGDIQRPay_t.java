package com.didi.hawiinav.swig;

/**
 * Handle on a native guidance struct; its fields are held by the JNI stand-in.
 */
public class RGDIQRPay_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGDIQRPay_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGDIQRPay_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGDIQRPay_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGDIQRPay_t() {
    this(swig_hawiinav_didiJNI.new_RGDIQRPay_t(), true);
  }

  public java.math.BigInteger getLinkId() {
    return swig_hawiinav_didiJNI.RGDIQRPay_t_linkId_get(swigCPtr, this);
  }

}
