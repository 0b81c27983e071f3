package com.didi.hawiinav.swig;

/**
 * Handle on a native guidance struct; its fields are held by the JNI stand-in.
 */
public class RGDITrafficSectionSegments_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGDITrafficSectionSegments_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGDITrafficSectionSegments_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGDITrafficSectionSegments_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGDITrafficSectionSegments_t() {
    this(swig_hawiinav_didiJNI.new_RGDITrafficSectionSegments_t(), true);
  }

  public int getCount() {
    return swig_hawiinav_didiJNI.RGDITrafficSectionSegments_t_count_get(swigCPtr, this);
  }

  public long getEventId() {
    return swig_hawiinav_didiJNI.RGDITrafficSectionSegments_t_eventId_get(swigCPtr, this);
  }

  public int getLeftDistance() {
    return swig_hawiinav_didiJNI.RGDITrafficSectionSegments_t_leftDistance_get(swigCPtr, this);
  }

  public int getLeftTime() {
    return swig_hawiinav_didiJNI.RGDITrafficSectionSegments_t_leftTime_get(swigCPtr, this);
  }

  public java.math.BigInteger getMessageId() {
    return swig_hawiinav_didiJNI.RGDITrafficSectionSegments_t_messageId_get(swigCPtr, this);
  }

  public RGDITrafficSectionSegment_t getSegments() {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficSectionSegments_t_segments_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGDITrafficSectionSegment_t(cPtr, false);
  }

}
