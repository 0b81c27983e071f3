package com.didi.hawiinav.swig;

/**
 * The route-guidance engine's RGBIKindEnum values; they count from 0 in declaration order.
 */
public final class RGBIKindEnum {
  public final static RGBIKindEnum RGBIKind_Outway = new RGBIKindEnum("RGBIKind_Outway", swig_hawiinav_didiJNI.RGBIKind_Outway_get());
  public final static RGBIKindEnum RGBIKind_Arrive = new RGBIKindEnum("RGBIKind_Arrive", swig_hawiinav_didiJNI.RGBIKind_Arrive_get());
  public final static RGBIKindEnum RGBIKind_Hint = new RGBIKindEnum("RGBIKind_Hint", swig_hawiinav_didiJNI.RGBIKind_Hint_get());
  public final static RGBIKindEnum RGBIKind_DownloadEnlargeMap = new RGBIKindEnum("RGBIKind_DownloadEnlargeMap", swig_hawiinav_didiJNI.RGBIKind_DownloadEnlargeMap_get());
  public final static RGBIKindEnum RGBIKind_VecEnlargeMap = new RGBIKindEnum("RGBIKind_VecEnlargeMap", swig_hawiinav_didiJNI.RGBIKind_VecEnlargeMap_get());
  public final static RGBIKindEnum RGBIKind_DownloadMJO = new RGBIKindEnum("RGBIKind_DownloadMJO", swig_hawiinav_didiJNI.RGBIKind_DownloadMJO_get());
  public final static RGBIKindEnum RGBIKind_Mission = new RGBIKindEnum("RGBIKind_Mission", swig_hawiinav_didiJNI.RGBIKind_Mission_get());
  public final static RGBIKindEnum RGBIKind_PackageEnd = new RGBIKindEnum("RGBIKind_PackageEnd", swig_hawiinav_didiJNI.RGBIKind_PackageEnd_get());
  public final static RGBIKindEnum RGBIKind_DownloadStreetViewOfDest = new RGBIKindEnum("RGBIKind_DownloadStreetViewOfDest", swig_hawiinav_didiJNI.RGBIKind_DownloadStreetViewOfDest_get());
  public final static RGBIKindEnum RGBIKind_DownloadStreetViewOfBoardingPoint = new RGBIKindEnum("RGBIKind_DownloadStreetViewOfBoardingPoint", swig_hawiinav_didiJNI.RGBIKind_DownloadStreetViewOfBoardingPoint_get());
  public final static RGBIKindEnum RGBIKind_MultiEnlargeMap = new RGBIKindEnum("RGBIKind_MultiEnlargeMap", swig_hawiinav_didiJNI.RGBIKind_MultiEnlargeMap_get());

  public final int swigValue() {
    return swigValue;
  }

  @Override
  public String toString() {
    return swigName;
  }

  public static RGBIKindEnum swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + RGBIKindEnum.class + " with value " + swigValue);
  }

  private RGBIKindEnum(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private static RGBIKindEnum[] swigValues = { RGBIKind_Outway, RGBIKind_Arrive, RGBIKind_Hint, RGBIKind_DownloadEnlargeMap, RGBIKind_VecEnlargeMap, RGBIKind_DownloadMJO, RGBIKind_Mission, RGBIKind_PackageEnd, RGBIKind_DownloadStreetViewOfDest, RGBIKind_DownloadStreetViewOfBoardingPoint, RGBIKind_MultiEnlargeMap };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
