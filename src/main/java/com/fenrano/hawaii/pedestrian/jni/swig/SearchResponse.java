/*
 * Wraps a native search response that carries an error code and message, retry and last-response
 * flags, a show type and a route list. Every accessor reads or writes the native fields through
 * the address held here. An instance built with the no-argument constructor owns its native object
 * and frees it in delete, which finalize also calls.
 */
package com.fenrano.hawaii.pedestrian.jni.swig;

public class SearchResponse {
	private transient long swigCPtr;
	protected transient boolean swigCMemOwn;
	
	public SearchResponse(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}
	
	public static long getCPtr(SearchResponse obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}
	
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				PedestrianNaviJNI.delete_SearchResponse(swigCPtr);
			}
			swigCPtr = 0;
		}
	}
	
	public void finalize() {
		delete();
	}
	
	public String getErrorCode() {
		return PedestrianNaviJNI.SearchResponse_errorCode_get(swigCPtr, this);
	}
	
	public String getErrorMessage() {
		return PedestrianNaviJNI.SearchResponse_errorMessage_get(swigCPtr, this);
	}
	
	public boolean getIsLastResponse() {
		return PedestrianNaviJNI.SearchResponse_isLastResponse_get(swigCPtr, this);
	}
	
	public boolean getIsRetry() {
		return PedestrianNaviJNI.SearchResponse_isRetry_get(swigCPtr, this);
	}
	
	public NaviRouteList getRoutes() {
		// The list is wrapped without ownership, so deleting the returned wrapper leaves the
		// native list in place. A zero address gives null instead of a wrapper.
		long cPtr = PedestrianNaviJNI.SearchResponse_routes_get(swigCPtr, this);
		return (cPtr == 0) ? null : new NaviRouteList(cPtr, false);
	}
	
	public int getShowType() {
		return PedestrianNaviJNI.SearchResponse_showType_get(swigCPtr, this);
	}
	
	public void setErrorCode(String errorCode) {
		PedestrianNaviJNI.SearchResponse_errorCode_set(swigCPtr, this, errorCode);
	}
	
	public void setErrorMessage(String errorMessage) {
		PedestrianNaviJNI.SearchResponse_errorMessage_set(swigCPtr, this, errorMessage);
	}
	
	public void setIsLastResponse(boolean isLastResponse) {
		PedestrianNaviJNI.SearchResponse_isLastResponse_set(swigCPtr, this, isLastResponse);
	}
	
	public void setIsRetry(boolean isRetry) {
		PedestrianNaviJNI.SearchResponse_isRetry_set(swigCPtr, this, isRetry);
	}
	
	public void setRoutes(NaviRouteList routes) {
		// Both the list's native address and the Java object are passed, and a null list is sent
		// as address zero.
		PedestrianNaviJNI.SearchResponse_routes_set(swigCPtr, this, NaviRouteList.getCPtr(routes), routes);
	}
	
	public void setShowType(int showType) {
		PedestrianNaviJNI.SearchResponse_showType_set(swigCPtr, this, showType);
	}
	
	public SearchResponse() {
		this(PedestrianNaviJNI.new_SearchResponse(), true);
	}
	
}
