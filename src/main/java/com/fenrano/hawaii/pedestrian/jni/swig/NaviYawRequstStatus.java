/*
 * Type-safe enum of two constants whose integer values are read from native code when the class
 * loads. swigToEnum maps a native int back to its constant, and each constructor advances the
 * shared swigNext counter so that a constant without an explicit value would take the previous
 * value plus one.
 */
package com.fenrano.hawaii.pedestrian.jni.swig;

public final class NaviYawRequstStatus {
  public final static NaviYawRequstStatus NaviYawRequstStatus_Begin = new NaviYawRequstStatus("NaviYawRequstStatus_Begin", PedestrianNaviJNI.NaviYawRequstStatus_Begin_get());
  public final static NaviYawRequstStatus NaviYawRequstStatus_Finish = new NaviYawRequstStatus("NaviYawRequstStatus_Finish", PedestrianNaviJNI.NaviYawRequstStatus_Finish_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static NaviYawRequstStatus swigToEnum(int swigValue) {
    // Fast path for dense values starting at zero, where the index equals the value: swigToEnum(1)
    // returns swigValues[1] if that constant's value is 1. Otherwise it scans every constant, and
    // a value matching none throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + NaviYawRequstStatus.class + " with value " + swigValue);
  }

  private NaviYawRequstStatus(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private NaviYawRequstStatus(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private NaviYawRequstStatus(String swigName, NaviYawRequstStatus swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Holds the constants in declaration order, which the index shortcut in swigToEnum depends on.
   */
  private static NaviYawRequstStatus[] swigValues = { NaviYawRequstStatus_Begin, NaviYawRequstStatus_Finish };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
