package com.didi.hawaii.mapsdkv2.jni;

public final class DMapStyleType {

  public final static DMapStyleType DMap_STYLE_UNDEFIND =
      new DMapStyleType( "DMap_STYLE_UNDEFIND",MapEngineJNIBridge.DMap_STYLE_UNDEFIND_get());
  public final static DMapStyleType DMap_Driver_Browse = new DMapStyleType("DMap_Driver_Browse",MapEngineJNIBridge.DMap_Driver_Browse_get());
  public final static DMapStyleType DMap_Driver_Navigation_Day =
      new DMapStyleType("DMap_Driver_Navigation_Day");
  public final static DMapStyleType DMap_Driver_Navigation_Night =
      new DMapStyleType("DMap_Driver_Navigation_Night");
  public final static DMapStyleType DMap_Passenger_Browse =
      new DMapStyleType("DMap_Passenger_Browse");
  public final static DMapStyleType DMap_Passenger_OnJourney =
      new DMapStyleType("DMap_Passenger_OnJourney");
  public final static DMapStyleType DMap_Driver_Navigation_HeatMap =
      new DMapStyleType("DMap_Driver_Navigation_HeatMap");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * The direct index lookup succeeds only when a constant's value equals its position in
   * swigValues. Otherwise the linear scan finds it, and a value no constant holds throws.
   */
  public static DMapStyleType swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + DMapStyleType.class + " with value " + swigValue);
  }

  /**
   * Continues from the counter, which the native-valued constants before it have already moved.
   */
  private DMapStyleType(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Resets the counter to value plus one, so constants declared after it are numbered relative to
   * the native value.
   */
  private DMapStyleType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private DMapStyleType(String swigName, DMapStyleType swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static DMapStyleType[] swigValues =
  { DMap_STYLE_UNDEFIND, DMap_Driver_Browse, DMap_Driver_Navigation_Day,
      DMap_Driver_Navigation_Night, DMap_Passenger_Browse, DMap_Passenger_OnJourney,
      DMap_Driver_Navigation_HeatMap };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
