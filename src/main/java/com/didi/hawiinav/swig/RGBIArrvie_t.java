package com.didi.hawiinav.swig;

/**
 * Native arrival info: the original and matched positions, the destination (Mercator) and its number.
 */
public class RGBIArrvie_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGBIArrvie_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGBIArrvie_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGBIArrvie_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setOriginalPoint(RGGeoPoint_t value) {
    swig_hawiinav_didiJNI.RGBIArrvie_t_originalPoint_set(swigCPtr, this, RGGeoPoint_t.getCPtr(value), value);
  }

  public RGGeoPoint_t getOriginalPoint() {
    long cPtr = swig_hawiinav_didiJNI.RGBIArrvie_t_originalPoint_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGGeoPoint_t(cPtr, false);
  }

  public void setMatchedPoint(RGGeoPoint_t value) {
    swig_hawiinav_didiJNI.RGBIArrvie_t_matchedPoint_set(swigCPtr, this, RGGeoPoint_t.getCPtr(value), value);
  }

  public RGGeoPoint_t getMatchedPoint() {
    long cPtr = swig_hawiinav_didiJNI.RGBIArrvie_t_matchedPoint_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGGeoPoint_t(cPtr, false);
  }

  public void setDestPoint(RGGeoPoint_t value) {
    swig_hawiinav_didiJNI.RGBIArrvie_t_destPoint_set(swigCPtr, this, RGGeoPoint_t.getCPtr(value), value);
  }

  public RGGeoPoint_t getDestPoint() {
    long cPtr = swig_hawiinav_didiJNI.RGBIArrvie_t_destPoint_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGGeoPoint_t(cPtr, false);
  }

  public void setDestNo(long value) {
    swig_hawiinav_didiJNI.RGBIArrvie_t_destNo_set(swigCPtr, this, value);
  }

  public long getDestNo() {
    return swig_hawiinav_didiJNI.RGBIArrvie_t_destNo_get(swigCPtr, this);
  }

  public RGBIArrvie_t() {
    this(swig_hawiinav_didiJNI.new_RGBIArrvie_t(), true);
  }

  public RGStarVoiceInfo_t getStarVoiceInfo() {
    long cPtr = swig_hawiinav_didiJNI.RGBIArrvie_t_starVoiceInfo_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGStarVoiceInfo_t(cPtr, false);
  }

  public boolean getIsTerminal() {
    return swig_hawiinav_didiJNI.RGBIArrvie_t_isTerminal_get(swigCPtr, this);
  }

  public SWIGTYPE_p_unsigned_short getArriveDestTtsConten() {
    long cPtr = swig_hawiinav_didiJNI.RGBIArrvie_t_arriveDestTtsConten_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_short(cPtr, false);
  }

  public SWIGTYPE_p_unsigned_short getOnTimeArriveTtsContent() {
    long cPtr = swig_hawiinav_didiJNI.RGBIArrvie_t_onTimeArriveTtsContent_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_short(cPtr, false);
  }

}
