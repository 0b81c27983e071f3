/*
 * Holds a raw pointer to a native dash border line style and forwards every getter and setter
 * through MapEngineJNIBridge with that pointer. The swigCMemOwn flag records whether this object
 * must free the native memory; delete frees it at most once, and finalize calls delete when the
 * object is collected. Color getters hand back wrappers that do not own their memory. The
 * no-argument constructor allocates a fresh native struct and owns it.
 */
package com.didi.hawaii.mapsdkv2.jni;

public class DMapDashBorderLineStyle {

  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public DMapDashBorderLineStyle(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for null, so passing null to a native setter sends a null pointer.
   */
  public static long getCPtr(DMapDashBorderLineStyle obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings({"deprecation","removal"})
  public void finalize() {
    delete();
  }

  /**
   * Clears the ownership flag before the native delete and zeroes the pointer in either case, so a
   * second call, including the one from finalize, does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MapEngineJNIBridge.delete_DMapDashBorderLineStyle(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * The native pointer is wrapped with ownership false, so deleting the returned wrapper does not
   * free the memory; a 0 pointer gives null.
   */
  public SWIGTYPE_p_DMapVector4ub getFillColor() {
    long cPtr = MapEngineJNIBridge.DMapDashBorderLineStyle_fillColor_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_DMapVector4ub(cPtr, false);
  }

  public float getFillWidth() {
    return MapEngineJNIBridge.DMapDashBorderLineStyle_fillWidth_get(swigCPtr, this);
  }

  public SWIGTYPE_p_DMapVector4ub getSideColor() {
    long cPtr = MapEngineJNIBridge.DMapDashBorderLineStyle_sideColor_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_DMapVector4ub(cPtr, false);
  }

  public float getSideWidth() {
    return MapEngineJNIBridge.DMapDashBorderLineStyle_sideWidth_get(swigCPtr, this);
  }

  public int getStyleCode() {
    return MapEngineJNIBridge.DMapDashBorderLineStyle_styleCode_get(swigCPtr, this);
  }

  public void setFillColor(SWIGTYPE_p_DMapVector4ub value) {
    MapEngineJNIBridge.DMapDashBorderLineStyle_fillColor_set(swigCPtr, this, SWIGTYPE_p_DMapVector4ub.getCPtr(value));
  }

  public void setFillWidth(float value) {
    MapEngineJNIBridge.DMapDashBorderLineStyle_fillWidth_set(swigCPtr, this, value);
  }

  public void setSideColor(SWIGTYPE_p_DMapVector4ub value) {
    MapEngineJNIBridge.DMapDashBorderLineStyle_sideColor_set(swigCPtr, this, SWIGTYPE_p_DMapVector4ub.getCPtr(value));
  }

  public void setSideWidth(float value) {
    MapEngineJNIBridge.DMapDashBorderLineStyle_sideWidth_set(swigCPtr, this, value);
  }

  public void setStyleCode(int value) {
    MapEngineJNIBridge.DMapDashBorderLineStyle_styleCode_set(swigCPtr, this, value);
  }

  /**
   * Allocates a new native struct and passes true so this object frees it in delete.
   */
  public DMapDashBorderLineStyle() {
    this(MapEngineJNIBridge.new_DMapDashBorderLineStyle(), true);
  }

}
