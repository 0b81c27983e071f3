/*
 * NaviOption wraps a small native option record whose three fields are read and written through
 * PedestrianNaviJNI calls keyed by swigCPtr. The no-argument constructor allocates an owned
 * record. delete() frees that record once, and finalize() calls delete() as a fallback.
 */
package com.fenrano.hawaii.pedestrian.jni.swig;

public class NaviOption {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  public NaviOption(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(NaviOption obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  /**
   * Clearing swigCMemOwn before the native free and zeroing swigCPtr after it make every later
   * call a no-op.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PedestrianNaviJNI.delete_NaviOption(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  @Override
  public void finalize() {
    delete();
  }
  
  public void setVehicleType(int value) {
    PedestrianNaviJNI.NaviOption_vehicleType_set(swigCPtr, this, value);
  }
  
  public int getVehicleType() {
    return PedestrianNaviJNI.NaviOption_vehicleType_get(swigCPtr, this);
  }
  
  public void setScene(int value) {
    PedestrianNaviJNI.NaviOption_scene_set(swigCPtr, this, value);
  }
  
  public int getScene() {
    return PedestrianNaviJNI.NaviOption_scene_get(swigCPtr, this);
  }
  
  public void setManualStartPoint(boolean value) {
    PedestrianNaviJNI.NaviOption_manualStartPoint_set(swigCPtr, this, value);
  }
  
  public boolean getManualStartPoint() {
    return PedestrianNaviJNI.NaviOption_manualStartPoint_get(swigCPtr, this);
  }
  
  public NaviOption() {
    this(PedestrianNaviJNI.new_NaviOption(), true);
  }
  
}
