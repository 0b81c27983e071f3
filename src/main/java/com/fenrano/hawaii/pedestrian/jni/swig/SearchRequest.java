/*
 * Wraps a native search request whose event type and last route id are read and written directly
 * through native calls. The no-argument constructor allocates a native object that this wrapper
 * owns, and delete or finalize frees it once and zeroes the address.
 */
package com.fenrano.hawaii.pedestrian.jni.swig;

public class SearchRequest {
	private transient long swigCPtr;
	protected transient boolean swigCMemOwn;
	
	public SearchRequest(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}
	
	public static long getCPtr(SearchRequest obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}
	
	/**
	 * After the first call the address is zero, so any later call does nothing.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				PedestrianNaviJNI.delete_SearchRequest(swigCPtr);
			}
			swigCPtr = 0;
		}
	}
	
	public void finalize() {
		delete();
	}
	
	public int getEventType() {
		return PedestrianNaviJNI.SearchRequest_eventType_get(swigCPtr, this);
	}
	
	public String getLastRouteId() {
		return PedestrianNaviJNI.SearchRequest_lastRouteId_get(swigCPtr, this);
	}
	
	public void setEventType(int eventType) {
		PedestrianNaviJNI.SearchRequest_eventType_set(swigCPtr, this, eventType);
	}
	
	public void setLastRouteId(String lastRouteId) {
		PedestrianNaviJNI.SearchRequest_lastRouteId_set(swigCPtr, this, lastRouteId);
	}
	
	public SearchRequest() {
		this(PedestrianNaviJNI.new_SearchRequest(), true);
	}
	
}
