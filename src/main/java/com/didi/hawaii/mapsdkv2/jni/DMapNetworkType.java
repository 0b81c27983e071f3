package com.didi.hawaii.mapsdkv2.jni;

public final class DMapNetworkType {

  public final static DMapNetworkType DMapNetworkType_Unknown =
      new DMapNetworkType("DMapNetworkType_Unknown");
  public final static DMapNetworkType DMapNetworkType_2G =
      new DMapNetworkType("DMapNetworkType_2G");
  public final static DMapNetworkType DMapNetworkType_3G =
      new DMapNetworkType("DMapNetworkType_3G");
  public final static DMapNetworkType DMapNetworkType_4G =
      new DMapNetworkType("DMapNetworkType_4G");
  public final static DMapNetworkType DMapNetworkType_5G =
      new DMapNetworkType("DMapNetworkType_5G");
  public final static DMapNetworkType DMapNetworkType_Wifi =
      new DMapNetworkType("DMapNetworkType_Wifi");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Since each value equals its array index, the direct index check finds any of 0 to 5, and 5
   * gives Wifi. A negative or larger value falls through the scan and throws
   * IllegalArgumentException.
   */
  public static DMapNetworkType swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + DMapNetworkType.class + " with value " + swigValue);
  }

  /**
   * Declaration order decides the value, so a new constant must go at the end to keep existing
   * values.
   */
  private DMapNetworkType(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Sets an explicit value and makes the next counting constant use value plus one.
   */
  private DMapNetworkType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private DMapNetworkType(String swigName, DMapNetworkType swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static DMapNetworkType[] swigValues =
  { DMapNetworkType_Unknown, DMapNetworkType_2G, DMapNetworkType_3G,
      DMapNetworkType_4G, DMapNetworkType_5G, DMapNetworkType_Wifi };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
