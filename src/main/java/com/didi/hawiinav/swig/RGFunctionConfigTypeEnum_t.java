package com.didi.hawiinav.swig;

/**
 * The route-guidance engine's RGFunctionConfigTypeEnum_t values; they count from 0 in declaration order.
 */
public final class RGFunctionConfigTypeEnum_t {
  public final static RGFunctionConfigTypeEnum_t CONFIG_TYPE_JAM_BUBBLE_MOVE = new RGFunctionConfigTypeEnum_t("CONFIG_TYPE_JAM_BUBBLE_MOVE", swig_hawiinav_didiJNI.CONFIG_TYPE_JAM_BUBBLE_MOVE_get());

  public final int swigValue() {
    return swigValue;
  }

  @Override
  public String toString() {
    return swigName;
  }

  public static RGFunctionConfigTypeEnum_t swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + RGFunctionConfigTypeEnum_t.class + " with value " + swigValue);
  }

  private RGFunctionConfigTypeEnum_t(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private static RGFunctionConfigTypeEnum_t[] swigValues = { CONFIG_TYPE_JAM_BUBBLE_MOVE };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
