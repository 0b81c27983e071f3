/*
 * Java proxy for a native point with integer x and y, read and written directly on the native
 * object. The no-arg constructor creates a point that this proxy owns and frees on delete or
 * finalization.
 */
package com.fenrano.hawaii.pedestrian.jni.swig;

public class Point {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public Point(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(Point obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  /**
   * The flag is cleared before freeing, so repeated calls, including the one from finalize, free
   * the native point at most once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PedestrianNaviJNI.delete_Point(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int getX() {
    return PedestrianNaviJNI.Point_x_get(swigCPtr, this);
  }

  public int getY() {
    return PedestrianNaviJNI.Point_y_get(swigCPtr, this);
  }

  public void setX(int value) {
    PedestrianNaviJNI.Point_x_set(swigCPtr, this, value);
  }

  public void setY(int value) {
    PedestrianNaviJNI.Point_y_set(swigCPtr, this, value);
  }

  public Point() {
    this(PedestrianNaviJNI.new_Point(), true);
  }

}
