/*
 * Wraps a native timer task that is run with a file postfix string. The no-argument constructor
 * allocates a native object this wrapper owns, and delete, which finalize also calls, frees it at
 * most once.
 */
package com.fenrano.hawaii.pedestrian.jni.swig;

public class TimerTask {
	private transient long swigCPtr;
	protected transient boolean swigCMemOwn;
	
	public TimerTask(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}
	
	public static long getCPtr(TimerTask obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}
	
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				PedestrianNaviJNI.delete_TimerTask(swigCPtr);
			}
			swigCPtr = 0;
		}
	}
	
	public void finalize() {
		delete();
	}
	
	public void run(String filePostfix) {
		PedestrianNaviJNI.TimerTask_run(swigCPtr, this, filePostfix);
	}
	
	public TimerTask() {
		this(PedestrianNaviJNI.new_TimerTask(), true);
	}
	
}
