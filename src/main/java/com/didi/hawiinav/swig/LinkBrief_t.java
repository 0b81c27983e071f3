package com.didi.hawiinav.swig;

/**
 * Handle on a native link brief of a route: its road name (UTF-16 code units, 0-terminated).
 */
public class LinkBrief_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public LinkBrief_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(LinkBrief_t obj) {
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
        swig_hawiinav_didiJNI.delete_LinkBrief_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setRoadName(SWIGTYPE_p_unsigned_short value) {
    swig_hawiinav_didiJNI.LinkBrief_t_roadName_set(swigCPtr, this, SWIGTYPE_p_unsigned_short.getCPtr(value));
  }

  public SWIGTYPE_p_unsigned_short getRoadName() {
    long cPtr = swig_hawiinav_didiJNI.LinkBrief_t_roadName_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_short(cPtr, false);
  }

  public LinkBrief_t() {
    this(swig_hawiinav_didiJNI.new_LinkBrief_t(), true);
  }

}
