/*
 * NaviRoute wraps a native route record holding endpoints, pass points, shape and traffic-light
 * coordinate lists, road-name and event lists, time and distance integers, and identifiers. Each
 * accessor sends swigCPtr and this to one PedestrianNaviJNI field call. Object setters also pass
 * the argument's native address, which is 0 for null. Object getters return wrappers built with
 * ownership false, so only the NaviRoute that owns the record frees it, through delete().
 */
package com.fenrano.hawaii.pedestrian.jni.swig;

import java.math.BigInteger;

public class NaviRoute {
  /**
   * Native record address; 0 after delete() or when none was given.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  public NaviRoute(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(NaviRoute obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  /**
   * Each record is freed at most once: ownership is dropped before the native free, and the
   * address is zeroed afterwards.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PedestrianNaviJNI.delete_NaviRoute(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  @Override
  public void finalize() {
    delete();
  }
  
  public void setStartPoint(Poi value) {
    PedestrianNaviJNI.NaviRoute_startPoint_set(swigCPtr, this, Poi.getCPtr(value), value);
  }
  
  public Poi getStartPoint() {
    long cPtr = PedestrianNaviJNI.NaviRoute_startPoint_get(swigCPtr, this);
    return (cPtr == 0) ? null : new Poi(cPtr, false);
  }
  
  public void setEndPoint(Poi value) {
    PedestrianNaviJNI.NaviRoute_endPoint_set(swigCPtr, this, Poi.getCPtr(value), value);
  }
  
  public Poi getEndPoint() {
    long cPtr = PedestrianNaviJNI.NaviRoute_endPoint_get(swigCPtr, this);
    return (cPtr == 0) ? null : new Poi(cPtr, false);
  }
  
  public void setPassPoints(PoiList value) {
    PedestrianNaviJNI.NaviRoute_passPoints_set(swigCPtr, this, PoiList.getCPtr(value), value);
  }
  
  public PoiList getPassPoints() {
    long cPtr = PedestrianNaviJNI.NaviRoute_passPoints_get(swigCPtr, this);
    return (cPtr == 0) ? null : new PoiList(cPtr, false);
  }
  
  /**
   * Passes LatLngList.getCPtr(value) together with value itself, so a null list reaches the native
   * setter as address 0.
   */
  public void setPoints(LatLngList value) {
    PedestrianNaviJNI.NaviRoute_points_set(swigCPtr, this, LatLngList.getCPtr(value), value);
  }
  
  public LatLngList getPoints() {
    long cPtr = PedestrianNaviJNI.NaviRoute_points_get(swigCPtr, this);
    // Null when the native getter returns 0; otherwise a view that calling delete() on will not
    // free.
    return (cPtr == 0) ? null : new LatLngList(cPtr, false);
  }
  
  public void setEta(int value) {
    PedestrianNaviJNI.NaviRoute_eta_set(swigCPtr, this, value);
  }
  
  public int getEta() {
    return PedestrianNaviJNI.NaviRoute_eta_get(swigCPtr, this);
  }
  
  public void setEda(int value) {
    PedestrianNaviJNI.NaviRoute_eda_set(swigCPtr, this, value);
  }
  
  public int getEda() {
    return PedestrianNaviJNI.NaviRoute_eda_get(swigCPtr, this);
  }
  
  public void setRoadNames(RoadNameList value) {
    PedestrianNaviJNI.NaviRoute_roadNames_set(swigCPtr, this, RoadNameList.getCPtr(value), value);
  }
  
  public RoadNameList getRoadNames() {
    long cPtr = PedestrianNaviJNI.NaviRoute_roadNames_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RoadNameList(cPtr, false);
  }
  
  public void setIntersectionEvents(IntersectionEventList value) {
    PedestrianNaviJNI.NaviRoute_intersectionEvents_set(swigCPtr, this, IntersectionEventList.getCPtr(value), value);
  }
  
  public IntersectionEventList getIntersectionEvents() {
    long cPtr = PedestrianNaviJNI.NaviRoute_intersectionEvents_get(swigCPtr, this);
    return (cPtr == 0) ? null : new IntersectionEventList(cPtr, false);
  }
  
  public void setFacilityEvent(FacilityEventList value) {
    PedestrianNaviJNI.NaviRoute_facilityEvent_set(swigCPtr, this, FacilityEventList.getCPtr(value), value);
  }
  
  public FacilityEventList getFacilityEvent() {
    long cPtr = PedestrianNaviJNI.NaviRoute_facilityEvent_get(swigCPtr, this);
    return (cPtr == 0) ? null : new FacilityEventList(cPtr, false);
  }
  
  public void setRouteId(BigInteger value) {
    PedestrianNaviJNI.NaviRoute_routeId_set(swigCPtr, this, value);
  }
  
  public BigInteger getRouteId() {
    return PedestrianNaviJNI.NaviRoute_routeId_get(swigCPtr, this);
  }
  
  public void setRouteTag(String value) {
    PedestrianNaviJNI.NaviRoute_routeTag_set(swigCPtr, this, value);
  }
  
  public String getRouteTag() {
    return PedestrianNaviJNI.NaviRoute_routeTag_get(swigCPtr, this);
  }
  
  /**
   * The parser is carried as a raw long and passed through unchanged; nothing here treats it as an
   * owned object.
   */
  public void setParser(long value) {
    PedestrianNaviJNI.NaviRoute_parser_set(swigCPtr, this, value);
  }
  
  public long getParser() {
    return PedestrianNaviJNI.NaviRoute_parser_get(swigCPtr, this);
  }
  
  public void setTrafficLights(LatLngList value) {
    PedestrianNaviJNI.NaviRoute_trafficLights_set(swigCPtr, this, LatLngList.getCPtr(value), value);
  }
  
  public LatLngList getTrafficLights() {
    long cPtr = PedestrianNaviJNI.NaviRoute_trafficLights_get(swigCPtr, this);
    return (cPtr == 0) ? null : new LatLngList(cPtr, false);
  }
  
  /**
   * Stored separately from trafficLights; no code here keeps this count in step with that list's
   * size.
   */
  public void setTrafficLightsCount(int value) {
    PedestrianNaviJNI.NaviRoute_trafficLightsCount_set(swigCPtr, this, value);
  }
  
  public int getTrafficLightsCount() {
    return PedestrianNaviJNI.NaviRoute_trafficLightsCount_get(swigCPtr, this);
  }
  
  /**
   * Allocates a new record that this wrapper owns.
   */
  public NaviRoute() {
    this(PedestrianNaviJNI.new_NaviRoute(), true);
  }
  
}
