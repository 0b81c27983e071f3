/*
 * Holds a raw pointer to a native text style and forwards every getter and setter through
 * MapEngineJNIBridge with that pointer. The swigCMemOwn flag decides whether delete frees the
 * native memory, and finalize calls delete on collection. The text and outlet color getters return
 * wrappers that do not own their memory. The no-argument constructor allocates a new native struct
 * owned by this object, while the two-argument constructor wraps an existing pointer with the
 * ownership the caller states.
 */
package com.didi.hawaii.mapsdkv2.jni;

public class DMapTextStyle {

  private transient long swigCPtr;

  protected transient boolean swigCMemOwn;

  public DMapTextStyle(long cPtr, boolean cMemoryOwn) {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  /**
   * A null style maps to pointer 0.
   */
  public static long getCPtr(DMapTextStyle obj) {
    return (obj == null) ? 0L : obj.swigCPtr;
  }

  @SuppressWarnings({"deprecation", "removal"})
  public void finalize() {
    delete();
  }

  /**
   * Synchronized and idempotent. The flag is cleared before the native delete and the pointer is
   * zeroed whether or not this object owned it, so later calls and finalize do nothing more.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        MapEngineJNIBridge.delete_DMapTextStyle(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
  }

  public boolean getBold() {
    return MapEngineJNIBridge.DMapTextStyle_bold_get(this.swigCPtr, this);
  }

  public float getFontSize() {
    return MapEngineJNIBridge.DMapTextStyle_fontSize_get(this.swigCPtr, this);
  }

  /**
   * A 0 pointer gives null. Any other pointer is wrapped without ownership, so the wrapper never
   * frees it.
   */
  public SWIGTYPE_p_DMapVector4ub getOutletColor() {
    long cPtr = MapEngineJNIBridge.DMapTextStyle_outletColor_get(this.swigCPtr, this);
    return (cPtr == 0L) ? null : new SWIGTYPE_p_DMapVector4ub(cPtr, false);
  }

  public float getOutletWidth() {
    return MapEngineJNIBridge.DMapTextStyle_outletWidth_get(this.swigCPtr, this);
  }

  public SWIGTYPE_p_DMapVector4ub getTextColor() {
    long cPtr = MapEngineJNIBridge.DMapTextStyle_textColor_get(this.swigCPtr, this);
    return (cPtr == 0L) ? null : new SWIGTYPE_p_DMapVector4ub(cPtr, false);
  }

  public void setBold(boolean value) {
    MapEngineJNIBridge.DMapTextStyle_bold_set(this.swigCPtr, this, value);
  }

  public void setFontSize(float value) {
    MapEngineJNIBridge.DMapTextStyle_fontSize_set(this.swigCPtr, this, value);
  }

  /**
   * SWIGTYPE_p_DMapVector4ub.getCPtr supplies the wrapped color pointer to the native setter.
   */
  public void setOutletColor(SWIGTYPE_p_DMapVector4ub value) {
    MapEngineJNIBridge.DMapTextStyle_outletColor_set(this.swigCPtr, this, SWIGTYPE_p_DMapVector4ub.getCPtr(value));
  }

  public void setOutletWidth(float value) {
    MapEngineJNIBridge.DMapTextStyle_outletWidth_set(this.swigCPtr, this, value);
  }

  public void setTextColor(SWIGTYPE_p_DMapVector4ub value) {
    MapEngineJNIBridge.DMapTextStyle_textColor_set(this.swigCPtr, this, SWIGTYPE_p_DMapVector4ub.getCPtr(value));
  }

  /**
   * Passes true so the freshly allocated native struct is freed by delete.
   */
  public DMapTextStyle() {
    this(MapEngineJNIBridge.new_DMapTextStyle(), true);
  }
}
