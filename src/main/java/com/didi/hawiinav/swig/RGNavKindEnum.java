/*
 * Maps the native navigation-kind integers to six Java constants: none, driver, passenger, car
 * navigation, walk and ride. Values are read from the native library at class load. swigToEnum
 * resolves an integer returned by native code, and swigValue supplies the integer for calls back
 * into it.
 */
package com.didi.hawiinav.swig;

public final class RGNavKindEnum {
  public final static RGNavKindEnum RGNavKind_None = new RGNavKindEnum("RGNavKind_None", swig_hawiinav_didiJNI.RGNavKind_None_get());
  public final static RGNavKindEnum RGNavKind_Driver = new RGNavKindEnum("RGNavKind_Driver", swig_hawiinav_didiJNI.RGNavKind_Driver_get());
  public final static RGNavKindEnum RGNavKind_Passenger = new RGNavKindEnum("RGNavKind_Passenger", swig_hawiinav_didiJNI.RGNavKind_Passenger_get());
  public final static RGNavKindEnum RGNavKind_CarNav = new RGNavKindEnum("RGNavKind_CarNav", swig_hawiinav_didiJNI.RGNavKind_CarNav_get());
  public final static RGNavKindEnum RGNavKind_Walk = new RGNavKindEnum("RGNavKind_Walk", swig_hawiinav_didiJNI.RGNavKind_Walk_get());
  public final static RGNavKindEnum RGNavKind_Ride = new RGNavKindEnum("RGNavKind_Ride", swig_hawiinav_didiJNI.RGNavKind_Ride_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * When the integer doubles as a valid index, for example 4 at swigValues[4], lookup is direct.
   * Other integers fall through to a linear scan, and IllegalArgumentException is thrown if no
   * constant matches.
   */
  public static RGNavKindEnum swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + RGNavKindEnum.class + " with value " + swigValue);
  }

  /**
   * Numbers a constant from the running counter, one past the previous value.
   */
  private RGNavKindEnum(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Every constant above goes through this constructor, taking its native value and pushing
   * swigNext one beyond it.
   */
  private RGNavKindEnum(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private RGNavKindEnum(String swigName, RGNavKindEnum swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Order here only affects the fast index path in swigToEnum. Declaring the array above the
   * constants would fill it with nulls.
   */
  private static RGNavKindEnum[] swigValues = { RGNavKind_None, RGNavKind_Driver, RGNavKind_Passenger, RGNavKind_CarNav, RGNavKind_Walk, RGNavKind_Ride };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
