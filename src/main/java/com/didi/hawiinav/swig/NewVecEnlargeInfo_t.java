package com.didi.hawiinav.swig;

/**
 * Handle on a native guidance struct; its fields are held by the JNI stand-in.
 */
public class NewVecEnlargeInfo_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public NewVecEnlargeInfo_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(NewVecEnlargeInfo_t obj) {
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
        swig_hawiinav_didiJNI.delete_NewVecEnlargeInfo_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public NewVecEnlargeInfo_t() {
    this(swig_hawiinav_didiJNI.new_NewVecEnlargeInfo_t(), true);
  }

  public SWIGTYPE_p_unsigned_long_long getExit_link_ids() {
    long cPtr = swig_hawiinav_didiJNI.NewVecEnlargeInfo_t_exit_link_ids_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_long_long(cPtr, false);
  }

  public int getExit_link_idsCnt() {
    return swig_hawiinav_didiJNI.NewVecEnlargeInfo_t_exit_link_idsCnt_get(swigCPtr, this);
  }

  public SWIGTYPE_p_unsigned_long_long getExtend_inLinks() {
    long cPtr = swig_hawiinav_didiJNI.NewVecEnlargeInfo_t_extend_inLinks_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_long_long(cPtr, false);
  }

  public int getExtend_inLinksCnt() {
    return swig_hawiinav_didiJNI.NewVecEnlargeInfo_t_extend_inLinksCnt_get(swigCPtr, this);
  }

  public SWIGTYPE_p_unsigned_long_long getExtend_outLinks() {
    long cPtr = swig_hawiinav_didiJNI.NewVecEnlargeInfo_t_extend_outLinks_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_long_long(cPtr, false);
  }

  public int getExtend_outLinksCnt() {
    return swig_hawiinav_didiJNI.NewVecEnlargeInfo_t_extend_outLinksCnt_get(swigCPtr, this);
  }

  public SWIGTYPE_p_unsigned_long_long getMulti_inter_ins() {
    long cPtr = swig_hawiinav_didiJNI.NewVecEnlargeInfo_t_multi_inter_ins_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_long_long(cPtr, false);
  }

  public int getMulti_inter_insCnt() {
    return swig_hawiinav_didiJNI.NewVecEnlargeInfo_t_multi_inter_insCnt_get(swigCPtr, this);
  }

  public SWIGTYPE_p_unsigned_long_long getMulti_inter_outs() {
    long cPtr = swig_hawiinav_didiJNI.NewVecEnlargeInfo_t_multi_inter_outs_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_long_long(cPtr, false);
  }

  public int getMulti_inter_outsCnt() {
    return swig_hawiinav_didiJNI.NewVecEnlargeInfo_t_multi_inter_outsCnt_get(swigCPtr, this);
  }

  public SWIGTYPE_p_unsigned_long_long getPassLinks() {
    long cPtr = swig_hawiinav_didiJNI.NewVecEnlargeInfo_t_passLinks_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_long_long(cPtr, false);
  }

  public int getPassLinksCnt() {
    return swig_hawiinav_didiJNI.NewVecEnlargeInfo_t_passLinksCnt_get(swigCPtr, this);
  }

  public java.math.BigInteger getInlink() {
    return swig_hawiinav_didiJNI.NewVecEnlargeInfo_t_inlink_get(swigCPtr, this);
  }

  public java.math.BigInteger getOutlink() {
    return swig_hawiinav_didiJNI.NewVecEnlargeInfo_t_outlink_get(swigCPtr, this);
  }

  public long getType() {
    return swig_hawiinav_didiJNI.NewVecEnlargeInfo_t_type_get(swigCPtr, this);
  }

}
