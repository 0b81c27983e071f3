package com.didi.hawiinav.swig;

/**
 * Handle on a native guidance struct; its fields are held by the JNI stand-in.
 */
public class RGBIDownloadMJO_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGBIDownloadMJO_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGBIDownloadMJO_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGBIDownloadMJO_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGBIDownloadMJO_t() {
    this(swig_hawiinav_didiJNI.new_RGBIDownloadMJO_t(), true);
  }

  public long getMjoId() {
    return swig_hawiinav_didiJNI.RGBIDownloadMJO_t_mjoId_get(swigCPtr, this);
  }

}
