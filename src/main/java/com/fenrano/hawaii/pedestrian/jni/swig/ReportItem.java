/*
 * Java proxy for a native pair of key and value strings, read and written through the native
 * layer. A no-arg instance owns and frees its native object, while one wrapped with ownership
 * false, as ReportItemList.get does, never frees it.
 */
package com.fenrano.hawaii.pedestrian.jni.swig;

public class ReportItem {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public ReportItem(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ReportItem obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  /**
   * Synchronized so that two threads cannot both free the native item.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PedestrianNaviJNI.delete_ReportItem(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String getKey() {
    return PedestrianNaviJNI.ReportItem_key_get(swigCPtr, this);
  }

  public String getValue() {
    return PedestrianNaviJNI.ReportItem_value_get(swigCPtr, this);
  }

  public void setKey(String value) {
    PedestrianNaviJNI.ReportItem_key_set(swigCPtr, this, value);
  }

  public void setValue(String value) {
    PedestrianNaviJNI.ReportItem_value_set(swigCPtr, this, value);
  }

  public ReportItem() {
    this(PedestrianNaviJNI.new_ReportItem(), true);
  }

}
