/*
 * Event subclass holding a yaw request status. Each get and set converts the value between the
 * native int and the NaviYawRequstStatus enum.
 */
package com.fenrano.hawaii.pedestrian.jni.swig;

public class YawEvent extends BaseEvent {
	private transient long swigCPtr;
	
	public YawEvent(long cPtr, boolean cMemoryOwn) {
		super(PedestrianNaviJNI.YawEvent_SWIGUpcast(cPtr), cMemoryOwn);
		swigCPtr = cPtr;
	}
	
	public static long getCPtr(YawEvent obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}
	
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				PedestrianNaviJNI.delete_YawEvent(swigCPtr);
			}
			swigCPtr = 0;
		}
		super.delete();
	}
	
	public void finalize() {
		delete();
	}
	
	public NaviYawRequstStatus getStatus() {
		// swigToEnum maps the int read from the native field to the matching enum constant.
		return NaviYawRequstStatus.swigToEnum(PedestrianNaviJNI.YawEvent_status_get(swigCPtr, this));
	}
	
	public void setStatus(NaviYawRequstStatus status) {
		// A null status throws NullPointerException from swigValue() before any native call is
		// made.
		PedestrianNaviJNI.YawEvent_status_set(swigCPtr, this, status.swigValue());
	}
	
	public YawEvent() {
		this(PedestrianNaviJNI.new_YawEvent(), true);
	}
	
}
