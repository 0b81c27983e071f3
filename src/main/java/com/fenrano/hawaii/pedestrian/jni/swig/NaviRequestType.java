/*
 * NaviRequestType is a type-safe enum of two constants whose integer values are read from the
 * native side when the class initializes. swigValue() returns that integer for passing to native
 * calls. swigToEnum maps an integer back to the constant that carries it.
 */
package com.fenrano.hawaii.pedestrian.jni.swig;

public final class NaviRequestType {
  public final static NaviRequestType NaviRequestType_Walk = new NaviRequestType("NaviRequestType_Walk", PedestrianNaviJNI.NaviRequestType_Walk_get());
  public final static NaviRequestType NaviRequestType_Ride = new NaviRequestType("NaviRequestType_Ride", PedestrianNaviJNI.NaviRequestType_Ride_get());
  
  public final int swigValue() {
    return swigValue;
  }
  
  @Override
  public String toString() {
    return swigName;
  }
  
  /**
   * Tries the value as an array index first, which succeeds when values equal their positions;
   * otherwise it scans every constant. For example, a value of 7 with two constants skips the
   * index check and is either found by the loop or rejected with IllegalArgumentException.
   */
  public static NaviRequestType swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + NaviRequestType.class + " with value " + swigValue);
  }
  
  private NaviRequestType(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }
  
  private NaviRequestType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }
  
  private NaviRequestType(String swigName, NaviRequestType swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }
  
  /**
   * The array order decides which constant the index fast path in swigToEnum checks for each
   * value.
   */
  private static NaviRequestType[] swigValues = { NaviRequestType_Walk, NaviRequestType_Ride };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
