package com.didi.hawiinav.swig;

/**
 * Wrapper over a native array of highway facility sub-kinds. The Java side keeps no length, so indexes are passed
 * unchecked.
 */
public class RGHighWayFacilitiesSubKindEnumArray {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGHighWayFacilitiesSubKindEnumArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGHighWayFacilitiesSubKindEnumArray obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public RGHighWayFacilitiesSubKindEnum getitem(int index) {
    return RGHighWayFacilitiesSubKindEnum.swigToEnum(swig_hawiinav_didiJNI.RGHighWayFacilitiesSubKindEnumArray_getitem(swigCPtr, this, index));
  }

  /**
   * Non-owning view starting at t. t's native memory must outlive the returned array.
   */
  public static RGHighWayFacilitiesSubKindEnumArray frompointer(SWIGTYPE_p_RGHighWayFacilitiesSubKindEnum t) {
    long cPtr = swig_hawiinav_didiJNI.RGHighWayFacilitiesSubKindEnumArray_frompointer(SWIGTYPE_p_RGHighWayFacilitiesSubKindEnum.getCPtr(t));
    return (cPtr == 0) ? null : new RGHighWayFacilitiesSubKindEnumArray(cPtr, false);
  }

}
