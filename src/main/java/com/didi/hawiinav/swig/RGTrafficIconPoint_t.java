package com.didi.hawiinav.swig;

/**
 * Native traffic icon points of a route, handed to the engine as they are.
 */
public class RGTrafficIconPoint_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGTrafficIconPoint_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGTrafficIconPoint_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGTrafficIconPoint_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGTrafficIconPoint_t() {
    this(swig_hawiinav_didiJNI.new_RGTrafficIconPoint_t(), true);
  }

  public java.math.BigInteger getEventId() {
    return swig_hawiinav_didiJNI.RGTrafficIconPoint_t_eventId_get(swigCPtr, this);
  }

  public void setEventId(java.math.BigInteger value) {
    swig_hawiinav_didiJNI.RGTrafficIconPoint_t_eventId_set(swigCPtr, this, value);
  }

  public int getMSubId() {
    return swig_hawiinav_didiJNI.RGTrafficIconPoint_t_mSubId_get(swigCPtr, this);
  }

  public void setMSubId(int value) {
    swig_hawiinav_didiJNI.RGTrafficIconPoint_t_mSubId_set(swigCPtr, this, value);
  }

  public int getMType() {
    return swig_hawiinav_didiJNI.RGTrafficIconPoint_t_mType_get(swigCPtr, this);
  }

  public void setMType(int value) {
    swig_hawiinav_didiJNI.RGTrafficIconPoint_t_mType_set(swigCPtr, this, value);
  }

  public RGGeoPoint_t getPos() {
    long cPtr = swig_hawiinav_didiJNI.RGTrafficIconPoint_t_pos_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGGeoPoint_t(cPtr, false);
  }

  public void setPos(RGGeoPoint_t value) {
    swig_hawiinav_didiJNI.RGTrafficIconPoint_t_pos_set(swigCPtr, this, RGGeoPoint_t.getCPtr(value), value);
  }

  public int getCoorIdx() {
    return swig_hawiinav_didiJNI.RGTrafficIconPoint_t_coorIdx_get(swigCPtr, this);
  }

  public void setCoorIdx(int value) {
    swig_hawiinav_didiJNI.RGTrafficIconPoint_t_coorIdx_set(swigCPtr, this, value);
  }

  public double getShapeOffset() {
    return swig_hawiinav_didiJNI.RGTrafficIconPoint_t_shapeOffset_get(swigCPtr, this);
  }

  public void setShapeOffset(double value) {
    swig_hawiinav_didiJNI.RGTrafficIconPoint_t_shapeOffset_set(swigCPtr, this, value);
  }

  public int getMinShowLevel() {
    return swig_hawiinav_didiJNI.RGTrafficIconPoint_t_minShowLevel_get(swigCPtr, this);
  }

  public void setMinShowLevel(int value) {
    swig_hawiinav_didiJNI.RGTrafficIconPoint_t_minShowLevel_set(swigCPtr, this, value);
  }

  public int[] getImgUrl() {
    return swig_hawiinav_didiJNI.RGTrafficIconPoint_t_imgUrl_get(swigCPtr, this);
  }

  public int[] getText() {
    return swig_hawiinav_didiJNI.RGTrafficIconPoint_t_text_get(swigCPtr, this);
  }

  public int[] getVideoThumbUrl() {
    return swig_hawiinav_didiJNI.RGTrafficIconPoint_t_videoThumbUrl_get(swigCPtr, this);
  }

  public int getPriority() {
    return swig_hawiinav_didiJNI.RGTrafficIconPoint_t_priority_get(swigCPtr, this);
  }

  public void setImgUrl(int[] value) {
    swig_hawiinav_didiJNI.RGTrafficIconPoint_t_imgUrl_set(swigCPtr, this, value);
  }

  public void setText(int[] value) {
    swig_hawiinav_didiJNI.RGTrafficIconPoint_t_text_set(swigCPtr, this, value);
  }

  public void setVideoThumbUrl(int[] value) {
    swig_hawiinav_didiJNI.RGTrafficIconPoint_t_videoThumbUrl_set(swigCPtr, this, value);
  }

  public void setPriority(int value) {
    swig_hawiinav_didiJNI.RGTrafficIconPoint_t_priority_set(swigCPtr, this, value);
  }

}
