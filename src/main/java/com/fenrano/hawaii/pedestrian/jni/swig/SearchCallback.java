/*
 * Java side of a native search callback: the no-argument constructor creates a native object that
 * this wrapper owns and connects it to the Java instance, so that native code calling onBegin,
 * onFinish or onRetry can reach overrides in a subclass. Each instance holds the native address
 * and an ownership flag. delete frees the native object only while it is owned, and the ownership
 * methods hand that duty between Java and native code.
 */
package com.fenrano.hawaii.pedestrian.jni.swig;

public class SearchCallback {
	/**
	 * Native address, set to zero once the object is deleted or disconnected.
	 */
	private transient long swigCPtr;
	protected transient boolean swigCMemOwn;
	
	public SearchCallback(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}
	
	public static long getCPtr(SearchCallback obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}
	
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				PedestrianNaviJNI.delete_SearchCallback(swigCPtr);
			}
			swigCPtr = 0;
		}
	}
	
	public void finalize() {
		delete();
	}
	
	public void onBegin(int eventType) {
		// A subclass gets the explicit variant, which runs the native base behavior directly
		// instead of sending the call back to the Java override.
		if (getClass() == SearchCallback.class) PedestrianNaviJNI.SearchCallback_onBegin(swigCPtr, this, eventType); else PedestrianNaviJNI.SearchCallback_onBeginSwigExplicitSearchCallback(swigCPtr, this, eventType);
	}
	
	public void onFinish(SearchRequest req, SearchResponse resp) {
		if (getClass() == SearchCallback.class) PedestrianNaviJNI.SearchCallback_onFinish(swigCPtr, this, SearchRequest.getCPtr(req), req, SearchResponse.getCPtr(resp), resp); else PedestrianNaviJNI.SearchCallback_onFinishSwigExplicitSearchCallback(swigCPtr, this, SearchRequest.getCPtr(req), req, SearchResponse.getCPtr(resp), resp);
	}
	
	public void onRetry(int eventType) {
		if (getClass() == SearchCallback.class) PedestrianNaviJNI.SearchCallback_onRetry(swigCPtr, this, eventType); else PedestrianNaviJNI.SearchCallback_onRetrySwigExplicitSearchCallback(swigCPtr, this, eventType);
	}
	
	public SearchCallback() {
		this(PedestrianNaviJNI.new_SearchCallback(), true);
		// The connect call needs the native object built by the line above, so the two steps must
		// stay in this order.
		PedestrianNaviJNI.SearchCallback_director_connect(this, swigCPtr, swigCMemOwn, true);
	}
	
	public void swigDirectorDisconnect() {
		swigCMemOwn = false;
		// Ownership is cleared first, so delete only zeroes the address and leaves the native
		// object alive.
		delete();
	}
	
	public void swigReleaseOwnership() {
		swigCMemOwn = false;
		PedestrianNaviJNI.SearchCallback_change_ownership(this, swigCPtr, false);
	}
	
	public void swigTakeOwnership() {
		swigCMemOwn = true;
		PedestrianNaviJNI.SearchCallback_change_ownership(this, swigCPtr, true);
	}
	
}
