/*
 * Location wraps a native location record whose address is held in swigCPtr. Each getter and
 * setter forwards that address and this object to one PedestrianNaviJNI call, which reads or
 * writes a single field. The no-argument constructor allocates a new native record and owns it.
 * The two-argument constructor adopts an existing address with the ownership the caller chooses.
 * delete() frees an owned record once, and finalize() calls delete() as a fallback when the
 * collector finalizes the wrapper. After delete(), swigCPtr is 0, so any later accessor call
 * passes address 0 to the native side.
 */
package com.fenrano.hawaii.pedestrian.jni.swig;

import java.math.BigInteger;

public class Location {
  /**
   * Address of the native record; 0 means none was given or it has already been released.
   */
  private transient long swigCPtr;
  /**
   * True only when this wrapper must free the native record; wrappers that getters build from an
   * existing address pass false.
   */
  protected transient boolean swigCMemOwn;
  
  public Location(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  /**
   * Returns 0 for null, so callers can hand an absent Location to native setters without a
   * separate null check.
   */
  public static long getCPtr(Location obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  /**
   * Being synchronized and zeroing swigCPtr keeps a second call, from user code or from finalize,
   * from freeing the record twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Cleared before the native free, so the flag never claims ownership of memory that is
        // already released.
        swigCMemOwn = false;
        PedestrianNaviJNI.delete_Location(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  @Override
  public void finalize() {
    delete();
  }
  
  public void setType(int value) {
    PedestrianNaviJNI.Location_type_set(swigCPtr, this, value);
  }
  
  public int getType() {
    return PedestrianNaviJNI.Location_type_get(swigCPtr, this);
  }
  
  /**
   * Passes both the raw address (0 for a null value) and the Java object to the native setter.
   */
  public void setLatLng(LatLng value) {
    PedestrianNaviJNI.Location_latLng_set(swigCPtr, this, LatLng.getCPtr(value), value);
  }
  
  public LatLng getLatLng() {
    long cPtr = PedestrianNaviJNI.Location_latLng_get(swigCPtr, this);
    // An address of 0 becomes null; otherwise the LatLng is built with ownership false, so
    // deleting it never frees the native memory it points to.
    return (cPtr == 0) ? null : new LatLng(cPtr, false);
  }
  
  public void setAngle(float value) {
    PedestrianNaviJNI.Location_angle_set(swigCPtr, this, value);
  }
  
  public float getAngle() {
    return PedestrianNaviJNI.Location_angle_get(swigCPtr, this);
  }
  
  public void setVelocity(float value) {
    PedestrianNaviJNI.Location_velocity_set(swigCPtr, this, value);
  }
  
  public float getVelocity() {
    return PedestrianNaviJNI.Location_velocity_get(swigCPtr, this);
  }
  
  public void setPhoneTime(BigInteger value) {
    PedestrianNaviJNI.Location_phoneTime_set(swigCPtr, this, value);
  }
  
  public BigInteger getPhoneTime() {
    return PedestrianNaviJNI.Location_phoneTime_get(swigCPtr, this);
  }
  
  public void setGpsTime(BigInteger value) {
    PedestrianNaviJNI.Location_gpsTime_set(swigCPtr, this, value);
  }
  
  public BigInteger getGpsTime() {
    return PedestrianNaviJNI.Location_gpsTime_get(swigCPtr, this);
  }
  
  public void setAccuracy(float value) {
    PedestrianNaviJNI.Location_accuracy_set(swigCPtr, this, value);
  }
  
  public float getAccuracy() {
    return PedestrianNaviJNI.Location_accuracy_get(swigCPtr, this);
  }
  
  public void setSatellitesNum(int value) {
    PedestrianNaviJNI.Location_satellitesNum_set(swigCPtr, this, value);
  }
  
  public int getSatellitesNum() {
    return PedestrianNaviJNI.Location_satellitesNum_get(swigCPtr, this);
  }
  
  public void setGpsProvider(int value) {
    PedestrianNaviJNI.Location_gpsProvider_set(swigCPtr, this, value);
  }
  
  public int getGpsProvider() {
    return PedestrianNaviJNI.Location_gpsProvider_get(swigCPtr, this);
  }
  
  public void setGpsSource(String value) {
    PedestrianNaviJNI.Location_gpsSource_set(swigCPtr, this, value);
  }
  
  public String getGpsSource() {
    return PedestrianNaviJNI.Location_gpsSource_get(swigCPtr, this);
  }
  
  public void setFlpConfidence(float value) {
    PedestrianNaviJNI.Location_flpConfidence_set(swigCPtr, this, value);
  }
  
  public float getFlpConfidence() {
    return PedestrianNaviJNI.Location_flpConfidence_get(swigCPtr, this);
  }
  
  public void setFlpStatus(int value) {
    PedestrianNaviJNI.Location_flpStatus_set(swigCPtr, this, value);
  }
  
  public int getFlpStatus() {
    return PedestrianNaviJNI.Location_flpStatus_get(swigCPtr, this);
  }
  
  public void setFlpBearing(float value) {
    PedestrianNaviJNI.Location_flpBearing_set(swigCPtr, this, value);
  }
  
  public float getFlpBearing() {
    return PedestrianNaviJNI.Location_flpBearing_get(swigCPtr, this);
  }
  
  public void setFlpExt(String value) {
    PedestrianNaviJNI.Location_flpExt_set(swigCPtr, this, value);
  }
  
  public String getFlpExt() {
    return PedestrianNaviJNI.Location_flpExt_get(swigCPtr, this);
  }
  
  public void setVdrConf(int value) {
    PedestrianNaviJNI.Location_vdrConf_set(swigCPtr, this, value);
  }
  
  public int getVdrConf() {
    return PedestrianNaviJNI.Location_vdrConf_get(swigCPtr, this);
  }
  
  /**
   * Allocates a fresh native record and marks this wrapper as its owner, so delete() or finalize()
   * releases it.
   */
  public Location() {
    this(PedestrianNaviJNI.new_Location(), true);
  }
  
}
