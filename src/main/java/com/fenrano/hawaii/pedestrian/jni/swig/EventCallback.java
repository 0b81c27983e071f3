/*
 * Ties a native callback object to this Java object so navigation events such as arrive,
 * destination, intersection, match, route, toast, voice, yaw and origin opening can be handled
 * from Java. The constructor allocates the native callback and links it to this object through
 * EventCallback_director_connect. Each event method picks its native entry by runtime class: a
 * plain EventCallback calls the ordinary entry, while a subclass calls the
 * SwigExplicitEventCallback entry. Ownership moves between Java and native code with
 * swigReleaseOwnership and swigTakeOwnership, and swigDirectorDisconnect drops the link.
 */
package com.fenrano.hawaii.pedestrian.jni.swig;

public class EventCallback {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public EventCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(EventCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PedestrianNaviJNI.delete_EventCallback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Clears ownership first, so the following delete() only zeroes the pointer and does not call
   * delete_EventCallback.
   */
  public void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * Marks the native side as owner; after this, delete() and finalize only drop the pointer
   * without calling delete_EventCallback.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    PedestrianNaviJNI.EventCallback_change_ownership(this, swigCPtr, false);
  }

  /**
   * Makes this wrapper the owner again, so a later delete() calls delete_EventCallback.
   */
  public void swigTakeOwnership() {
    swigCMemOwn = true;
    PedestrianNaviJNI.EventCallback_change_ownership(this, swigCPtr, true);
  }

  /**
   * Example: new EventCallback().onArriveEvent(e) takes the first branch because getClass() equals
   * EventCallback.class, while a subclass instance calling super.onArriveEvent(e) takes the
   * SwigExplicitEventCallback branch. A null event is passed as pointer 0.
   */
  public void onArriveEvent(ArriveEvent event) {
    if (getClass() == EventCallback.class) PedestrianNaviJNI.EventCallback_onArriveEvent(swigCPtr, this, ArriveEvent.getCPtr(event), event); else PedestrianNaviJNI.EventCallback_onArriveEventSwigExplicitEventCallback(swigCPtr, this, ArriveEvent.getCPtr(event), event);
  }

  public void onDestinationEvent(DestinationEvent event) {
    if (getClass() == EventCallback.class) PedestrianNaviJNI.EventCallback_onDestinationEvent(swigCPtr, this, DestinationEvent.getCPtr(event), event); else PedestrianNaviJNI.EventCallback_onDestinationEventSwigExplicitEventCallback(swigCPtr, this, DestinationEvent.getCPtr(event), event);
  }

  public void onIntersectionEvent(IntersectionEvent event) {
    if (getClass() == EventCallback.class) PedestrianNaviJNI.EventCallback_onIntersectionEvent(swigCPtr, this, IntersectionEvent.getCPtr(event), event); else PedestrianNaviJNI.EventCallback_onIntersectionEventSwigExplicitEventCallback(swigCPtr, this, IntersectionEvent.getCPtr(event), event);
  }

  public void onMatchEvent(MatchEvent event) {
    if (getClass() == EventCallback.class) PedestrianNaviJNI.EventCallback_onMatchEvent(swigCPtr, this, MatchEvent.getCPtr(event), event); else PedestrianNaviJNI.EventCallback_onMatchEventSwigExplicitEventCallback(swigCPtr, this, MatchEvent.getCPtr(event), event);
  }

  public void onRouteEvent(RouteEvent event) {
    if (getClass() == EventCallback.class) PedestrianNaviJNI.EventCallback_onRouteEvent(swigCPtr, this, RouteEvent.getCPtr(event), event); else PedestrianNaviJNI.EventCallback_onRouteEventSwigExplicitEventCallback(swigCPtr, this, RouteEvent.getCPtr(event), event);
  }

  public void onToastEvent(ToastEvent event) {
    if (getClass() == EventCallback.class) PedestrianNaviJNI.EventCallback_onToastEvent(swigCPtr, this, ToastEvent.getCPtr(event), event); else PedestrianNaviJNI.EventCallback_onToastEventSwigExplicitEventCallback(swigCPtr, this, ToastEvent.getCPtr(event), event);
  }

  public void onVoiceEvent(VoiceEvent event) {
    if (getClass() == EventCallback.class) PedestrianNaviJNI.EventCallback_onVoiceEvent(swigCPtr, this, VoiceEvent.getCPtr(event), event); else PedestrianNaviJNI.EventCallback_onVoiceEventSwigExplicitEventCallback(swigCPtr, this, VoiceEvent.getCPtr(event), event);
  }

  public void onYawEvent(YawEvent event) {
    if (getClass() == EventCallback.class) PedestrianNaviJNI.EventCallback_onYawEvent(swigCPtr, this, YawEvent.getCPtr(event), event); else PedestrianNaviJNI.EventCallback_onYawEventSwigExplicitEventCallback(swigCPtr, this, YawEvent.getCPtr(event), event);
  }

  public void originOpeningEvent(OriginOpeningEvent event) {
    if (getClass() == EventCallback.class) PedestrianNaviJNI.EventCallback_originOpeningEvent(swigCPtr, this, OriginOpeningEvent.getCPtr(event), event); else PedestrianNaviJNI.EventCallback_originOpeningEventSwigExplicitEventCallback(swigCPtr, this, OriginOpeningEvent.getCPtr(event), event);
  }

  /**
   * The link is made only after this(...) has stored the pointer and the ownership flag, since
   * both are passed to EventCallback_director_connect.
   */
  public EventCallback() {
    this(PedestrianNaviJNI.new_EventCallback(), true);
    PedestrianNaviJNI.EventCallback_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
