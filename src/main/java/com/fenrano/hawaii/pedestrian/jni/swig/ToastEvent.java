/*
 * Event subclass whose text field lives in a native object. Its constructor gives the upcast base
 * address to the parent and keeps its own address for reading and writing the text.
 */
package com.fenrano.hawaii.pedestrian.jni.swig;

public class ToastEvent extends BaseEvent {
	private transient long swigCPtr;
	
	public ToastEvent(long cPtr, boolean cMemoryOwn) {
		super(PedestrianNaviJNI.ToastEvent_SWIGUpcast(cPtr), cMemoryOwn);
		swigCPtr = cPtr;
	}
	
	public static long getCPtr(ToastEvent obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}
	
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				PedestrianNaviJNI.delete_ToastEvent(swigCPtr);
			}
			swigCPtr = 0;
		}
		// The ownership flag cleared above is the one inherited from the base class, and
		// super.delete() still runs to clear the base address.
		super.delete();
	}
	
	public void finalize() {
		delete();
	}
	
	public String getText() {
		return PedestrianNaviJNI.ToastEvent_text_get(swigCPtr, this);
	}
	
	public void setText(String text) {
		PedestrianNaviJNI.ToastEvent_text_set(swigCPtr, this, text);
	}
	
	public ToastEvent() {
		this(PedestrianNaviJNI.new_ToastEvent(), true);
	}
	
}
