package com.didi.hawiinav.swig;

/**
 * Handle on a native guidance struct; its fields are held by the JNI stand-in.
 */
public class NewVecEnlargeInfoV4_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public NewVecEnlargeInfoV4_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(NewVecEnlargeInfoV4_t obj) {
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
        swig_hawiinav_didiJNI.delete_NewVecEnlargeInfoV4_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public NewVecEnlargeInfoV4_t() {
    this(swig_hawiinav_didiJNI.new_NewVecEnlargeInfoV4_t(), true);
  }

  public SWIGTYPE_p_unsigned_long_long getExit_link_ids() {
    long cPtr = swig_hawiinav_didiJNI.NewVecEnlargeInfoV4_t_exit_link_ids_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_long_long(cPtr, false);
  }

  public int getExit_link_idsCnt() {
    return swig_hawiinav_didiJNI.NewVecEnlargeInfoV4_t_exit_link_idsCnt_get(swigCPtr, this);
  }

  public SWIGTYPE_p_unsigned_long_long getLinkIds() {
    long cPtr = swig_hawiinav_didiJNI.NewVecEnlargeInfoV4_t_linkIds_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_long_long(cPtr, false);
  }

  public int getLinkIdsCnt() {
    return swig_hawiinav_didiJNI.NewVecEnlargeInfoV4_t_linkIdsCnt_get(swigCPtr, this);
  }

  public SWIGTYPE_p_unsigned_long_long getMulti_inter_ins() {
    long cPtr = swig_hawiinav_didiJNI.NewVecEnlargeInfoV4_t_multi_inter_ins_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_long_long(cPtr, false);
  }

  public int getMulti_inter_insCnt() {
    return swig_hawiinav_didiJNI.NewVecEnlargeInfoV4_t_multi_inter_insCnt_get(swigCPtr, this);
  }

  public SWIGTYPE_p_unsigned_long_long getMulti_inter_outs() {
    long cPtr = swig_hawiinav_didiJNI.NewVecEnlargeInfoV4_t_multi_inter_outs_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_long_long(cPtr, false);
  }

  public int getMulti_inter_outsCnt() {
    return swig_hawiinav_didiJNI.NewVecEnlargeInfoV4_t_multi_inter_outsCnt_get(swigCPtr, this);
  }

  public EnlargeCodeInfo_t getCodes() {
    long cPtr = swig_hawiinav_didiJNI.NewVecEnlargeInfoV4_t_codes_get(swigCPtr, this);
    return (cPtr == 0) ? null : new EnlargeCodeInfo_t(cPtr, false);
  }

  public int getCodesCnt() {
    return swig_hawiinav_didiJNI.NewVecEnlargeInfoV4_t_codesCnt_get(swigCPtr, this);
  }

}
