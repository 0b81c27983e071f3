package com.didi.hawiinav.swig;

/**
 * The route-guidance engine's TrafficJamTypeEnum values; they count from 0 in declaration order.
 */
public final class TrafficJamTypeEnum {
  public final static TrafficJamTypeEnum TRAFFIC_JAM_SCHOOL = new TrafficJamTypeEnum("TRAFFIC_JAM_SCHOOL", swig_hawiinav_didiJNI.TRAFFIC_JAM_SCHOOL_get());
  public final static TrafficJamTypeEnum TRAFFIC_JAM_HOSPITAL = new TrafficJamTypeEnum("TRAFFIC_JAM_HOSPITAL", swig_hawiinav_didiJNI.TRAFFIC_JAM_HOSPITAL_get());
  public final static TrafficJamTypeEnum TRAFFIC_JAM_POI_RAILWAY_STATION = new TrafficJamTypeEnum("TRAFFIC_JAM_POI_RAILWAY_STATION", swig_hawiinav_didiJNI.TRAFFIC_JAM_POI_RAILWAY_STATION_get());
  public final static TrafficJamTypeEnum TRAFFIC_JAM_POI_BUS_STATION = new TrafficJamTypeEnum("TRAFFIC_JAM_POI_BUS_STATION", swig_hawiinav_didiJNI.TRAFFIC_JAM_POI_BUS_STATION_get());
  public final static TrafficJamTypeEnum TRAFFIC_JAM_POI_MALL = new TrafficJamTypeEnum("TRAFFIC_JAM_POI_MALL", swig_hawiinav_didiJNI.TRAFFIC_JAM_POI_MALL_get());
  public final static TrafficJamTypeEnum TRAFFIC_JAM_POI_INDUSTRIAL_PARK = new TrafficJamTypeEnum("TRAFFIC_JAM_POI_INDUSTRIAL_PARK", swig_hawiinav_didiJNI.TRAFFIC_JAM_POI_INDUSTRIAL_PARK_get());
  public final static TrafficJamTypeEnum TRAFFIC_JAM_POI_MARKET = new TrafficJamTypeEnum("TRAFFIC_JAM_POI_MARKET", swig_hawiinav_didiJNI.TRAFFIC_JAM_POI_MARKET_get());
  public final static TrafficJamTypeEnum TRAFFIC_JAM_ACCIDENT = new TrafficJamTypeEnum("TRAFFIC_JAM_ACCIDENT", swig_hawiinav_didiJNI.TRAFFIC_JAM_ACCIDENT_get());
  public final static TrafficJamTypeEnum TRAFFIC_JAM_CONSTRUCTION = new TrafficJamTypeEnum("TRAFFIC_JAM_CONSTRUCTION", swig_hawiinav_didiJNI.TRAFFIC_JAM_CONSTRUCTION_get());
  public final static TrafficJamTypeEnum TRAFFIC_JAM_TRAFFIC_CONTROL = new TrafficJamTypeEnum("TRAFFIC_JAM_TRAFFIC_CONTROL", swig_hawiinav_didiJNI.TRAFFIC_JAM_TRAFFIC_CONTROL_get());
  public final static TrafficJamTypeEnum TRAFFIC_JAM_MULTI = new TrafficJamTypeEnum("TRAFFIC_JAM_MULTI", swig_hawiinav_didiJNI.TRAFFIC_JAM_MULTI_get());
  public final static TrafficJamTypeEnum TRAFFIC_JAM_IMAGE = new TrafficJamTypeEnum("TRAFFIC_JAM_IMAGE", swig_hawiinav_didiJNI.TRAFFIC_JAM_IMAGE_get());
  public final static TrafficJamTypeEnum TRAFFIC_JAM_LIGHT = new TrafficJamTypeEnum("TRAFFIC_JAM_LIGHT", swig_hawiinav_didiJNI.TRAFFIC_JAM_LIGHT_get());
  public final static TrafficJamTypeEnum TRAFFIC_JAM_CHARGE = new TrafficJamTypeEnum("TRAFFIC_JAM_CHARGE", swig_hawiinav_didiJNI.TRAFFIC_JAM_CHARGE_get());
  public final static TrafficJamTypeEnum TRAFFIC_JAM_EXIT = new TrafficJamTypeEnum("TRAFFIC_JAM_EXIT", swig_hawiinav_didiJNI.TRAFFIC_JAM_EXIT_get());
  public final static TrafficJamTypeEnum TRAFFIC_JAM_REASON_JOIN_MAIN = new TrafficJamTypeEnum("TRAFFIC_JAM_REASON_JOIN_MAIN", swig_hawiinav_didiJNI.TRAFFIC_JAM_REASON_JOIN_MAIN_get());
  public final static TrafficJamTypeEnum TRAFFIC_JAM_REASON_TRAFFIC_INFLOWS = new TrafficJamTypeEnum("TRAFFIC_JAM_REASON_TRAFFIC_INFLOWS", swig_hawiinav_didiJNI.TRAFFIC_JAM_REASON_TRAFFIC_INFLOWS_get());

  public final int swigValue() {
    return swigValue;
  }

  @Override
  public String toString() {
    return swigName;
  }

  public static TrafficJamTypeEnum swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + TrafficJamTypeEnum.class + " with value " + swigValue);
  }

  private TrafficJamTypeEnum(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private static TrafficJamTypeEnum[] swigValues = { TRAFFIC_JAM_SCHOOL, TRAFFIC_JAM_HOSPITAL, TRAFFIC_JAM_POI_RAILWAY_STATION, TRAFFIC_JAM_POI_BUS_STATION, TRAFFIC_JAM_POI_MALL, TRAFFIC_JAM_POI_INDUSTRIAL_PARK, TRAFFIC_JAM_POI_MARKET, TRAFFIC_JAM_ACCIDENT, TRAFFIC_JAM_CONSTRUCTION, TRAFFIC_JAM_TRAFFIC_CONTROL, TRAFFIC_JAM_MULTI, TRAFFIC_JAM_IMAGE, TRAFFIC_JAM_LIGHT, TRAFFIC_JAM_CHARGE, TRAFFIC_JAM_EXIT, TRAFFIC_JAM_REASON_JOIN_MAIN, TRAFFIC_JAM_REASON_TRAFFIC_INFLOWS };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
