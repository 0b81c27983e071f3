package com.didi.hawiinav.swig;

/**
 * The route-guidance engine's RGDIKindEnum values; they count from 0 in declaration order.
 */
public final class RGDIKindEnum {
  public final static RGDIKindEnum RGDIKind_Intersection = new RGDIKindEnum("RGDIKind_Intersection", swig_hawiinav_didiJNI.RGDIKind_Intersection_get());
  public final static RGDIKindEnum RGDIKind_Destination = new RGDIKindEnum("RGDIKind_Destination", swig_hawiinav_didiJNI.RGDIKind_Destination_get());
  public final static RGDIKindEnum RGDIKind_Lane = new RGDIKindEnum("RGDIKind_Lane", swig_hawiinav_didiJNI.RGDIKind_Lane_get());
  public final static RGDIKindEnum RGDIKind_Hint = new RGDIKindEnum("RGDIKind_Hint", swig_hawiinav_didiJNI.RGDIKind_Hint_get());
  public final static RGDIKindEnum RGDIKind_Marker = new RGDIKindEnum("RGDIKind_Marker", swig_hawiinav_didiJNI.RGDIKind_Marker_get());
  public final static RGDIKindEnum RGDIKind_Camera = new RGDIKindEnum("RGDIKind_Camera", swig_hawiinav_didiJNI.RGDIKind_Camera_get());
  public final static RGDIKindEnum RGDIKind_EnlargeMap = new RGDIKindEnum("RGDIKind_EnlargeMap", swig_hawiinav_didiJNI.RGDIKind_EnlargeMap_get());
  public final static RGDIKindEnum RGDIKind_SpeedIcon = new RGDIKindEnum("RGDIKind_SpeedIcon", swig_hawiinav_didiJNI.RGDIKind_SpeedIcon_get());
  public final static RGDIKindEnum RGDIKind_TrafficBtnIcon = new RGDIKindEnum("RGDIKind_TrafficBtnIcon", swig_hawiinav_didiJNI.RGDIKind_TrafficBtnIcon_get());
  public final static RGDIKindEnum RGDIKind_QRPay = new RGDIKindEnum("RGDIKind_QRPay", swig_hawiinav_didiJNI.RGDIKind_QRPay_get());
  public final static RGDIKindEnum RGDIKind_Camera_V2 = new RGDIKindEnum("RGDIKind_Camera_V2", swig_hawiinav_didiJNI.RGDIKind_Camera_V2_get());
  public final static RGDIKindEnum RGDIKind_LimitSpeedSection_Camera = new RGDIKindEnum("RGDIKind_LimitSpeedSection_Camera", swig_hawiinav_didiJNI.RGDIKind_LimitSpeedSection_Camera_get());
  public final static RGDIKindEnum RGDIKind_TrafficSection = new RGDIKindEnum("RGDIKind_TrafficSection", swig_hawiinav_didiJNI.RGDIKind_TrafficSection_get());
  public final static RGDIKindEnum RGDIKind_IllegalPark = new RGDIKindEnum("RGDIKind_IllegalPark", swig_hawiinav_didiJNI.RGDIKind_IllegalPark_get());
  public final static RGDIKindEnum RGDIKind_Mjo = new RGDIKindEnum("RGDIKind_Mjo", swig_hawiinav_didiJNI.RGDIKind_Mjo_get());
  public final static RGDIKindEnum RGDIKind_VecEnlargeMap = new RGDIKindEnum("RGDIKind_VecEnlargeMap", swig_hawiinav_didiJNI.RGDIKind_VecEnlargeMap_get());
  public final static RGDIKindEnum RGDIKind_PassPointVerify = new RGDIKindEnum("RGDIKind_PassPointVerify", swig_hawiinav_didiJNI.RGDIKind_PassPointVerify_get());
  public final static RGDIKindEnum RGDIKind_TrafficAccidentBubble = new RGDIKindEnum("RGDIKind_TrafficAccidentBubble", swig_hawiinav_didiJNI.RGDIKind_TrafficAccidentBubble_get());
  public final static RGDIKindEnum RGDIKind_HighWayFacilityInfo = new RGDIKindEnum("RGDIKind_HighWayFacilityInfo", swig_hawiinav_didiJNI.RGDIKind_HighWayFacilityInfo_get());
  public final static RGDIKindEnum RGDIKind_TrafficAccidentDialog = new RGDIKindEnum("RGDIKind_TrafficAccidentDialog", swig_hawiinav_didiJNI.RGDIKind_TrafficAccidentDialog_get());
  public final static RGDIKindEnum RGDIKind_VDRTips = new RGDIKindEnum("RGDIKind_VDRTips", swig_hawiinav_didiJNI.RGDIKind_VDRTips_get());
  public final static RGDIKindEnum RGDIKind_JamDialog = new RGDIKindEnum("RGDIKind_JamDialog", swig_hawiinav_didiJNI.RGDIKind_JamDialog_get());
  public final static RGDIKindEnum RGDIKind_TrafficEvent_Radar = new RGDIKindEnum("RGDIKind_TrafficEvent_Radar", swig_hawiinav_didiJNI.RGDIKind_TrafficEvent_Radar_get());
  public final static RGDIKindEnum RGDIKind_TrafficSectionSegments = new RGDIKindEnum("RGDIKind_TrafficSectionSegments", swig_hawiinav_didiJNI.RGDIKind_TrafficSectionSegments_get());
  public final static RGDIKindEnum RGDIKind_TrafficGuideIcon = new RGDIKindEnum("RGDIKind_TrafficGuideIcon", swig_hawiinav_didiJNI.RGDIKind_TrafficGuideIcon_get());
  public final static RGDIKindEnum RGDIKind_SpaceTimeSafety = new RGDIKindEnum("RGDIKind_SpaceTimeSafety", swig_hawiinav_didiJNI.RGDIKind_SpaceTimeSafety_get());
  public final static RGDIKindEnum RGDIKind_StreetViewOfDest = new RGDIKindEnum("RGDIKind_StreetViewOfDest", swig_hawiinav_didiJNI.RGDIKind_StreetViewOfDest_get());
  public final static RGDIKindEnum RGDIKind_TrafficCause = new RGDIKindEnum("RGDIKind_TrafficCause", swig_hawiinav_didiJNI.RGDIKind_TrafficCause_get());
  public final static RGDIKindEnum RGDIKind_Avoid_TrafficRegulation = new RGDIKindEnum("RGDIKind_Avoid_TrafficRegulation", swig_hawiinav_didiJNI.RGDIKind_Avoid_TrafficRegulation_get());
  public final static RGDIKindEnum RGDIKind_StreetViewOfBoardingPoint = new RGDIKindEnum("RGDIKind_StreetViewOfBoardingPoint", swig_hawiinav_didiJNI.RGDIKind_StreetViewOfBoardingPoint_get());
  public final static RGDIKindEnum RGDIKind_TrafficLight_Count_Zero = new RGDIKindEnum("RGDIKind_TrafficLight_Count_Zero", swig_hawiinav_didiJNI.RGDIKind_TrafficLight_Count_Zero_get());
  public final static RGDIKindEnum RGDIKind_MultiEnlargeMap = new RGDIKindEnum("RGDIKind_MultiEnlargeMap", swig_hawiinav_didiJNI.RGDIKind_MultiEnlargeMap_get());

  public final int swigValue() {
    return swigValue;
  }

  @Override
  public String toString() {
    return swigName;
  }

  public static RGDIKindEnum swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + RGDIKindEnum.class + " with value " + swigValue);
  }

  private RGDIKindEnum(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private static RGDIKindEnum[] swigValues = { RGDIKind_Intersection, RGDIKind_Destination, RGDIKind_Lane, RGDIKind_Hint, RGDIKind_Marker, RGDIKind_Camera, RGDIKind_EnlargeMap, RGDIKind_SpeedIcon, RGDIKind_TrafficBtnIcon, RGDIKind_QRPay, RGDIKind_Camera_V2, RGDIKind_LimitSpeedSection_Camera, RGDIKind_TrafficSection, RGDIKind_IllegalPark, RGDIKind_Mjo, RGDIKind_VecEnlargeMap, RGDIKind_PassPointVerify, RGDIKind_TrafficAccidentBubble, RGDIKind_HighWayFacilityInfo, RGDIKind_TrafficAccidentDialog, RGDIKind_VDRTips, RGDIKind_JamDialog, RGDIKind_TrafficEvent_Radar, RGDIKind_TrafficSectionSegments, RGDIKind_TrafficGuideIcon, RGDIKind_SpaceTimeSafety, RGDIKind_StreetViewOfDest, RGDIKind_TrafficCause, RGDIKind_Avoid_TrafficRegulation, RGDIKind_StreetViewOfBoardingPoint, RGDIKind_TrafficLight_Count_Zero, RGDIKind_MultiEnlargeMap };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
