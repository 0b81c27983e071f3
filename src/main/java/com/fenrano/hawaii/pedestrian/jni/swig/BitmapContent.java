/*
 * Describes one piece of styled text held in native memory: a text, a colour string, a bold flag,
 * a size, four edge offsets and horizontal and vertical centring flags. Every getter and setter
 * goes straight to PedestrianNaviJNI with the stored pointer and this wrapper, so a value set here
 * is what any later read of the same native object returns. Instances travel in and out of
 * BitmapContentList by native pointer.
 */
package com.fenrano.hawaii.pedestrian.jni.swig;

public class BitmapContent {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  /**
   * With cMemoryOwn false, as used by BitmapContentList.get, this wrapper only points at the
   * element and its delete() never calls delete_BitmapContent.
   */
  public BitmapContent(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for null; BitmapContentList.add and set use this to pass an element's native
   * pointer.
   */
  public static long getCPtr(BitmapContent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  public void finalize() {
    delete();
  }

  /**
   * Zeroes the pointer even when the object is not owned, so accessors called afterwards pass 0 to
   * PedestrianNaviJNI.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PedestrianNaviJNI.delete_BitmapContent(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setText(String value) {
    PedestrianNaviJNI.BitmapContent_text_set(swigCPtr, this, value);
  }

  public String getText() {
    return PedestrianNaviJNI.BitmapContent_text_get(swigCPtr, this);
  }

  public void setColor(String value) {
    PedestrianNaviJNI.BitmapContent_color_set(swigCPtr, this, value);
  }

  public String getColor() {
    return PedestrianNaviJNI.BitmapContent_color_get(swigCPtr, this);
  }

  public void setBold(boolean value) {
    PedestrianNaviJNI.BitmapContent_bold_set(swigCPtr, this, value);
  }

  public boolean getBold() {
    return PedestrianNaviJNI.BitmapContent_bold_get(swigCPtr, this);
  }

  public void setSize(float value) {
    PedestrianNaviJNI.BitmapContent_size_set(swigCPtr, this, value);
  }

  public float getSize() {
    return PedestrianNaviJNI.BitmapContent_size_get(swigCPtr, this);
  }

  public void setLeftOffset(float value) {
    PedestrianNaviJNI.BitmapContent_leftOffset_set(swigCPtr, this, value);
  }

  public float getLeftOffset() {
    return PedestrianNaviJNI.BitmapContent_leftOffset_get(swigCPtr, this);
  }

  public void setBottomOffset(float value) {
    PedestrianNaviJNI.BitmapContent_bottomOffset_set(swigCPtr, this, value);
  }

  public float getBottomOffset() {
    return PedestrianNaviJNI.BitmapContent_bottomOffset_get(swigCPtr, this);
  }

  public void setTopOffset(float value) {
    PedestrianNaviJNI.BitmapContent_topOffset_set(swigCPtr, this, value);
  }

  public float getTopOffset() {
    return PedestrianNaviJNI.BitmapContent_topOffset_get(swigCPtr, this);
  }

  public void setRightOffset(float value) {
    PedestrianNaviJNI.BitmapContent_rightOffset_set(swigCPtr, this, value);
  }

  public float getRightOffset() {
    return PedestrianNaviJNI.BitmapContent_rightOffset_get(swigCPtr, this);
  }

  public void setCenterHorizontal(boolean value) {
    PedestrianNaviJNI.BitmapContent_centerHorizontal_set(swigCPtr, this, value);
  }

  public boolean getCenterHorizontal() {
    return PedestrianNaviJNI.BitmapContent_centerHorizontal_get(swigCPtr, this);
  }

  public void setCenterVertical(boolean value) {
    PedestrianNaviJNI.BitmapContent_centerVertical_set(swigCPtr, this, value);
  }

  public boolean getCenterVertical() {
    return PedestrianNaviJNI.BitmapContent_centerVertical_get(swigCPtr, this);
  }

  /**
   * Allocates a new native object and marks it owned, so delete() or finalization of this wrapper
   * will call delete_BitmapContent.
   */
  public BitmapContent() {
    this(PedestrianNaviJNI.new_BitmapContent(), true);
  }

}
