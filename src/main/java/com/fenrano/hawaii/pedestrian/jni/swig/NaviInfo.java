/*
 * NaviInfo wraps a native record holding an event type, start and end points, pass points, two
 * integer settings and a last route id. Each accessor forwards swigCPtr and this to a
 * PedestrianNaviJNI call. Point setters pass the argument's address from getCPtr, which is 0 for
 * null. Getters return wrappers built with ownership false. The no-argument constructor allocates
 * and owns a new record, which delete() frees once.
 */
package com.fenrano.hawaii.pedestrian.jni.swig;

import java.math.BigInteger;

public class NaviInfo {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  public NaviInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(NaviInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  /**
   * Frees the native record only if this wrapper owns it, then zeroes swigCPtr so repeated calls,
   * including the one from finalize, do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PedestrianNaviJNI.delete_NaviInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  @Override
  public void finalize() {
    delete();
  }
  
  public void setEventType(int value) {
    PedestrianNaviJNI.NaviInfo_eventType_set(swigCPtr, this, value);
  }
  
  public int getEventType() {
    return PedestrianNaviJNI.NaviInfo_eventType_get(swigCPtr, this);
  }
  
  public void setStartPoint(Poi value) {
    PedestrianNaviJNI.NaviInfo_startPoint_set(swigCPtr, this, Poi.getCPtr(value), value);
  }
  
  public Poi getStartPoint() {
    long cPtr = PedestrianNaviJNI.NaviInfo_startPoint_get(swigCPtr, this);
    // The Poi has no ownership, so deleting it never frees the start point held in this record.
    return (cPtr == 0) ? null : new Poi(cPtr, false);
  }
  
  public void setEndPoint(Poi value) {
    PedestrianNaviJNI.NaviInfo_endPoint_set(swigCPtr, this, Poi.getCPtr(value), value);
  }
  
  public Poi getEndPoint() {
    long cPtr = PedestrianNaviJNI.NaviInfo_endPoint_get(swigCPtr, this);
    return (cPtr == 0) ? null : new Poi(cPtr, false);
  }
  
  public void setPassPoints(PoiList value) {
    PedestrianNaviJNI.NaviInfo_passPoints_set(swigCPtr, this, PoiList.getCPtr(value), value);
  }
  
  public PoiList getPassPoints() {
    long cPtr = PedestrianNaviJNI.NaviInfo_passPoints_get(swigCPtr, this);
    // Null when the native getter returns 0; otherwise a PoiList view that does not own its
    // memory.
    return (cPtr == 0) ? null : new PoiList(cPtr, false);
  }
  
  public void setForceYaw(int value) {
    PedestrianNaviJNI.NaviInfo_forceYaw_set(swigCPtr, this, value);
  }
  
  public int getForceYaw() {
    return PedestrianNaviJNI.NaviInfo_forceYaw_get(swigCPtr, this);
  }
  
  public void setVehicleType(int value) {
    PedestrianNaviJNI.NaviInfo_vehicleType_set(swigCPtr, this, value);
  }
  
  public int getVehicleType() {
    return PedestrianNaviJNI.NaviInfo_vehicleType_get(swigCPtr, this);
  }
  
  /**
   * Route ids cross the native boundary as BigInteger rather than long.
   */
  public void setLastRouteId(BigInteger value) {
    PedestrianNaviJNI.NaviInfo_lastRouteId_set(swigCPtr, this, value);
  }
  
  public BigInteger getLastRouteId() {
    return PedestrianNaviJNI.NaviInfo_lastRouteId_get(swigCPtr, this);
  }
  
  public NaviInfo() {
    this(PedestrianNaviJNI.new_NaviInfo(), true);
  }
  
}
