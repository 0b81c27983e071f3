/*
 * Wraps a native record of user and trip context. Its fields include user, order, trip and city
 * ids, an access key id, a ticket, an OS string and a business type, and each is read and written
 * through native calls on the held address. The no-argument constructor allocates an owned native
 * object. delete frees it only while it is owned and then zeroes the address, and finalize calls
 * delete so that garbage collection releases it.
 */
package com.fenrano.hawaii.pedestrian.jni.swig;

public class UserInfo {
	/**
	 * Native address. Once it is zero, every accessor passes address zero to native code.
	 */
	private transient long swigCPtr;
	protected transient boolean swigCMemOwn;
	
	/**
	 * When cMemoryOwn is false this wrapper only views the native object, and delete never frees
	 * it.
	 */
	public UserInfo(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}
	
	public static long getCPtr(UserInfo obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}
	
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				PedestrianNaviJNI.delete_UserInfo(swigCPtr);
			}
			swigCPtr = 0;
		}
	}
	
	public void finalize() {
		delete();
	}
	
	public String getAccessKeyId() {
		return PedestrianNaviJNI.UserInfo_accessKeyId_get(swigCPtr, this);
	}
	
	public int getBizType() {
		return PedestrianNaviJNI.UserInfo_bizType_get(swigCPtr, this);
	}
	
	public String getCityId() {
		return PedestrianNaviJNI.UserInfo_cityId_get(swigCPtr, this);
	}
	
	public String getDidiVersion() {
		return PedestrianNaviJNI.UserInfo_didiVersion_get(swigCPtr, this);
	}
	
	public String getOrderId() {
		return PedestrianNaviJNI.UserInfo_orderId_get(swigCPtr, this);
	}
	
	public String getOs() {
		return PedestrianNaviJNI.UserInfo_os_get(swigCPtr, this);
	}
	
	public String getTicket() {
		return PedestrianNaviJNI.UserInfo_ticket_get(swigCPtr, this);
	}
	
	public String getTripId() {
		return PedestrianNaviJNI.UserInfo_tripId_get(swigCPtr, this);
	}
	
	public String getUserId() {
		return PedestrianNaviJNI.UserInfo_userId_get(swigCPtr, this);
	}
	
	public void setAccessKeyId(String accessKeyId) {
		PedestrianNaviJNI.UserInfo_accessKeyId_set(swigCPtr, this, accessKeyId);
	}
	
	/**
	 * Any int is passed to the native field as it is, with no range check on the Java side.
	 */
	public void setBizType(int bizType) {
		PedestrianNaviJNI.UserInfo_bizType_set(swigCPtr, this, bizType);
	}
	
	public void setCityId(String cityId) {
		PedestrianNaviJNI.UserInfo_cityId_set(swigCPtr, this, cityId);
	}
	
	public void setDidiVersion(String didiVersion) {
		PedestrianNaviJNI.UserInfo_didiVersion_set(swigCPtr, this, didiVersion);
	}
	
	public void setOrderId(String orderId) {
		PedestrianNaviJNI.UserInfo_orderId_set(swigCPtr, this, orderId);
	}
	
	public void setOs(String os) {
		PedestrianNaviJNI.UserInfo_os_set(swigCPtr, this, os);
	}
	
	public void setTicket(String ticket) {
		PedestrianNaviJNI.UserInfo_ticket_set(swigCPtr, this, ticket);
	}
	
	public void setTripId(String tripId) {
		PedestrianNaviJNI.UserInfo_tripId_set(swigCPtr, this, tripId);
	}
	
	public void setUserId(String userId) {
		PedestrianNaviJNI.UserInfo_userId_set(swigCPtr, this, userId);
	}
	
	public UserInfo() {
		this(PedestrianNaviJNI.new_UserInfo(), true);
	}
	
}
