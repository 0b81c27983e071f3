/*
 * Handle to a native bitmap record holding a width, a height and a string key; each accessor
 * passes the stored pointer and this wrapper to PedestrianNaviJNI, so no value is kept on the Java
 * side.
 */
package com.fenrano.hawaii.pedestrian.jni.swig;

public class Bitmap {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  /**
   * cMemoryOwn decides whether delete() will call delete_Bitmap. The no-argument constructor
   * passes true, so wrappers it creates own their native object.
   */
  public Bitmap(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(Bitmap obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  public void finalize() {
    delete();
  }

  /**
   * Runs once: the pointer is zeroed even when not owned, so later calls and finalization skip the
   * native delete.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PedestrianNaviJNI.delete_Bitmap(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setWidth(int value) {
    PedestrianNaviJNI.Bitmap_width_set(swigCPtr, this, value);
  }

  public int getWidth() {
    return PedestrianNaviJNI.Bitmap_width_get(swigCPtr, this);
  }

  public void setHeight(int value) {
    PedestrianNaviJNI.Bitmap_height_set(swigCPtr, this, value);
  }

  public int getHeight() {
    return PedestrianNaviJNI.Bitmap_height_get(swigCPtr, this);
  }

  public void setKey(String value) {
    PedestrianNaviJNI.Bitmap_key_set(swigCPtr, this, value);
  }

  public String getKey() {
    return PedestrianNaviJNI.Bitmap_key_get(swigCPtr, this);
  }

  public Bitmap() {
    this(PedestrianNaviJNI.new_Bitmap(), true);
  }

}
