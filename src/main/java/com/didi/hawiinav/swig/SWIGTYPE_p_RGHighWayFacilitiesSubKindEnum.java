package com.didi.hawiinav.swig;

/**
 * Opaque native pointer to highway facility sub-kinds (RGHighWayFacilitiesSubKindEnum values).
 */
public class SWIGTYPE_p_RGHighWayFacilitiesSubKindEnum {
  private transient long swigCPtr;

  public SWIGTYPE_p_RGHighWayFacilitiesSubKindEnum(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_RGHighWayFacilitiesSubKindEnum() {
    swigCPtr = 0;
  }

  public static long getCPtr(SWIGTYPE_p_RGHighWayFacilitiesSubKindEnum obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
