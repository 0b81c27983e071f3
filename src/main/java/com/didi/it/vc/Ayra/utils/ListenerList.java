/*
 * Keeps a list of listeners in a Vector and locks that Vector around every operation, so adds,
 * removes and reads from several threads do not interleave; readers get a copied array to loop
 * over.
 */
package com.didi.it.vc.Ayra.utils;

import com.didi.it.vc.Ayra.interfaces.IListener;

import java.util.Vector;

/**
 * @Description:thread safe listener list
 */
public class ListenerList {
	
	private final Vector<IListener> listeners;
	
	public ListenerList(){
		listeners = new Vector<IListener>();
	}
	
	/**
	 * Ignores null and listeners already present, so adding the same one twice still leaves a
	 * count of 1; returns the size after the call.
	 */
	public final int addListener(IListener listener){
		 synchronized (listeners) {
	            
	            if (listener != null && !listeners.contains(listener)) {
	                
	                listeners.add(listener);
	            }
	            return listeners.size();
	        }
	}
	
	public final int removeListener(IListener listener){
		 synchronized (listeners) {
	            
	            if (listener != null) {
	                
	                listeners.remove(listener);
	            }
	            return listeners.size();
	        }
	}
	
	public final void clearListeners(){
        synchronized (listeners) {
            
            listeners.clear();
        }
	}
	
	/**
	 * Copies into a new array while holding the lock, so callers can loop over it while other
	 * threads add or remove.
	 */
	public final IListener[] getListeners() {
        synchronized (listeners) {
            
            IListener[] listenerArray = new IListener[listeners.size()];
            
            listeners.toArray(listenerArray);
            
            return listenerArray;
        }
    }
	
    public final int getListenerCount() {
        synchronized (listeners) {
            
            return listeners.size();
        }
    }
}
