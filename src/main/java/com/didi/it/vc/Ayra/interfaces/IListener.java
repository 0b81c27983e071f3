package com.didi.it.vc.Ayra.interfaces;

/**
 * Marker of the listener types a ListenerList holds; callers cast the entries back to their own
 * listener type when notifying.
 */
public interface IListener {
}
