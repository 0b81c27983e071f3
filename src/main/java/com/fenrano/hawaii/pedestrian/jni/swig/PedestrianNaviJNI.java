/*
 * Declares the native entry points through which Java proxies read and write native navigation
 * structures, drive the pedestrian and ride navigation engines and route searches, and receive
 * callbacks from native code. Calls into native code pass the object's native address as a long,
 * mostly followed by the Java proxy itself. Names follow fixed patterns: new_ and delete_ for
 * lifetime, Type_field_get and _set for fields, and size, get, add and set for lists. The static
 * initializer loads the library and runs module setup first. The SwigDirector_ methods run the
 * other way, letting native code reach Java subclasses of the six callback types.
 */
package com.fenrano.hawaii.pedestrian.jni.swig;

import java.math.BigInteger;

/**
 * Holds no state of its own and serves only as a table of native functions, so each declaration
 * must match a function the loaded library provides. A native method with no matching
 * implementation throws UnsatisfiedLinkError when it is first called, not when the class loads.
 */
public final class PedestrianNaviJNI {
  /**
   * Called once from the static initializer right after the library loads and inside the same try
   * block, so a failure here is swallowed just like a load failure.
   */
  public final static native void LogJavaInit();
  /**
   * A get and set pair for a native global variable rather than a constant. The _set half writes
   * native memory, so a new value is seen by all native code and by every later _get in the
   * process. Each EVENT_TYPE_ pair below has the same shape.
   */
  public final static native int MAIN_MSG_STEPML_get();
  public final static native void MAIN_MSG_STEPML_set(int jarg1);
  /**
   * The values live only in native memory and Java keeps no copy. Each _get reads the current
   * native value, so there is no compile-time constant to use in a switch, and a _set from
   * anywhere changes what every later comparison sees.
   */
  public final static native int EVENT_TYPE_BASE_get();
  public final static native void EVENT_TYPE_BASE_set(int jarg1);
  public final static native int EVENT_TYPE_ARRIVE_get();
  public final static native void EVENT_TYPE_ARRIVE_set(int jarg1);
  public final static native int EVENT_TYPE_DESTINATION_get();
  public final static native void EVENT_TYPE_DESTINATION_set(int jarg1);
  public final static native int EVENT_TYPE_FACILITY_get();
  public final static native void EVENT_TYPE_FACILITY_set(int jarg1);
  public final static native int EVENT_TYPE_INTERSECTION_get();
  public final static native void EVENT_TYPE_INTERSECTION_set(int jarg1);
  public final static native int EVENT_TYPE_MATCH_get();
  public final static native void EVENT_TYPE_MATCH_set(int jarg1);
  public final static native int EVENT_TYPE_TOAST_get();
  public final static native void EVENT_TYPE_TOAST_set(int jarg1);
  public final static native int EVENT_TYPE_VOICE_get();
  public final static native void EVENT_TYPE_VOICE_set(int jarg1);
  public final static native int EVENT_TYPE_ROUTE_get();
  public final static native void EVENT_TYPE_ROUTE_set(int jarg1);
  public final static native int EVENT_TYPE_YAW_get();
  public final static native void EVENT_TYPE_YAW_set(int jarg1);
  public final static native int EVENT_TYPE_ROUTE_BUBBLE_get();
  public final static native void EVENT_TYPE_ROUTE_BUBBLE_set(int jarg1);
  public final static native int EVENT_TYPE_ORIGIN_OPENING_get();
  public final static native void EVENT_TYPE_ORIGIN_OPENING_set(int jarg1);
  /**
   * Allocates a native ArriveEvent and returns its address as a long, where zero means no object.
   * Whoever takes this address must pass it to delete_ArriveEvent exactly once and must not use it
   * afterwards. Every new_ and delete_ pair below follows the same rule.
   */
  public final static native long new_ArriveEvent();
  public final static native void delete_ArriveEvent(long jarg1);
  /**
   * Field accessors take the object's address followed by its Java proxy. Passing the proxy as an
   * argument keeps it strongly reachable for the whole native call, so the garbage collector
   * cannot reclaim it and release the native object while the field is being read or written.
   */
  public final static native void ArriveEvent_arriveType_set(long jarg1, ArriveEvent jarg1_, int jarg2);
  public final static native int ArriveEvent_arriveType_get(long jarg1, ArriveEvent jarg1_);
  /**
   * Converts an ArriveEvent address to the address of its base-class part. Under C++ inheritance
   * the base part can sit at a different address from the derived object. A derived address must
   * therefore pass through this call before it is treated as the base type, because reusing the
   * raw value could read the wrong memory.
   */
  public final static native long ArriveEvent_SWIGUpcast(long jarg1);
  /**
   * BaseEvent holds an int type and a String routeId. Here routeId is text, while NaviRoute and
   * NaviInfo carry route ids as BigInteger, so comparing them needs a conversion.
   */
  public final static native long new_BaseEvent();
  public final static native void delete_BaseEvent(long jarg1);
  public final static native void BaseEvent_type_set(long jarg1, BaseEvent jarg1_, int jarg2);
  public final static native int BaseEvent_type_get(long jarg1, BaseEvent jarg1_);
  public final static native void BaseEvent_routeId_set(long jarg1, BaseEvent jarg1_, String jarg2);
  public final static native String BaseEvent_routeId_get(long jarg1, BaseEvent jarg1_);
  /**
   * Bitmap records a String key and int width and height. It is the type the ResourceLoader
   * upcalls hand back to native code, as an address obtained through Bitmap.getCPtr.
   */
  public final static native long new_Bitmap();
  public final static native void delete_Bitmap(long jarg1);
  public final static native void Bitmap_key_set(long jarg1, Bitmap jarg1_, String jarg2);
  public final static native String Bitmap_key_get(long jarg1, Bitmap jarg1_);
  public final static native void Bitmap_width_set(long jarg1, Bitmap jarg1_, int jarg2);
  public final static native int Bitmap_width_get(long jarg1, Bitmap jarg1_);
  public final static native void Bitmap_height_set(long jarg1, Bitmap jarg1_, int jarg2);
  public final static native int Bitmap_height_get(long jarg1, Bitmap jarg1_);
  /**
   * BitmapContent describes one item to draw: a bold flag, a float size, the text, four float
   * offsets, two centering flags and a color given as a String. A BitmapContentList of these is
   * what the two-argument loadBitmap upcall passes to Java.
   */
  public final static native long new_BitmapContent();
  public final static native void delete_BitmapContent(long jarg1);
  public final static native void BitmapContent_bold_set(long jarg1, BitmapContent jarg1_, boolean jarg2);
  public final static native boolean BitmapContent_bold_get(long jarg1, BitmapContent jarg1_);
  public final static native void BitmapContent_size_set(long jarg1, BitmapContent jarg1_, float jarg2);
  public final static native float BitmapContent_size_get(long jarg1, BitmapContent jarg1_);
  public final static native void BitmapContent_text_set(long jarg1, BitmapContent jarg1_, String jarg2);
  public final static native String BitmapContent_text_get(long jarg1, BitmapContent jarg1_);
  public final static native void BitmapContent_topOffset_set(long jarg1, BitmapContent jarg1_, float jarg2);
  public final static native float BitmapContent_topOffset_get(long jarg1, BitmapContent jarg1_);
  public final static native void BitmapContent_bottomOffset_set(long jarg1, BitmapContent jarg1_, float jarg2);
  public final static native float BitmapContent_bottomOffset_get(long jarg1, BitmapContent jarg1_);
  public final static native void BitmapContent_leftOffset_set(long jarg1, BitmapContent jarg1_, float jarg2);
  public final static native float BitmapContent_leftOffset_get(long jarg1, BitmapContent jarg1_);
  public final static native void BitmapContent_rightOffset_set(long jarg1, BitmapContent jarg1_, float jarg2);
  public final static native float BitmapContent_rightOffset_get(long jarg1, BitmapContent jarg1_);
  public final static native void BitmapContent_centerVertical_set(long jarg1, BitmapContent jarg1_, boolean jarg2);
  public final static native boolean BitmapContent_centerVertical_get(long jarg1, BitmapContent jarg1_);
  public final static native void BitmapContent_centerHorizontal_set(long jarg1, BitmapContent jarg1_, boolean jarg2);
  public final static native boolean BitmapContent_centerHorizontal_get(long jarg1, BitmapContent jarg1_);
  public final static native void BitmapContent_color_set(long jarg1, BitmapContent jarg1_, String jarg2);
  public final static native String BitmapContent_color_get(long jarg1, BitmapContent jarg1_);
  /**
   * Each list type has two constructors. __SWIG_0 makes an empty list and __SWIG_1 takes a count
   * as a long. The suffixes only tell the overloads apart on the native side.
   */
  public final static native long new_BitmapContentList__SWIG_0();
  public final static native long new_BitmapContentList__SWIG_1(long jarg1);
  public final static native void delete_BitmapContentList(long jarg1);
  /**
   * size and capacity come back as long, while get and set take an int index. A size above
   * 2147483647 cannot be reached by index from Java, so bound the count before casting it for a
   * loop.
   */
  public final static native long BitmapContentList_size(long jarg1, BitmapContentList jarg1_);
  public final static native long BitmapContentList_capacity(long jarg1, BitmapContentList jarg1_);
  /**
   * reserve passes the wanted capacity as a long. isEmpty and clear act on the same native list
   * that the address names.
   */
  public final static native void BitmapContentList_reserve(long jarg1, BitmapContentList jarg1_, long jarg2);
  public final static native boolean BitmapContentList_isEmpty(long jarg1, BitmapContentList jarg1_);
  public final static native void BitmapContentList_clear(long jarg1, BitmapContentList jarg1_);
  /**
   * add passes the new element by address plus proxy. The proxy only pins the Java element during
   * the call; what the list stores is decided natively.
   */
  public final static native void BitmapContentList_add(long jarg1, BitmapContentList jarg1_, long jarg2, BitmapContent jarg2_);
  /**
   * Element lookup returns a bare native address rather than a proxy. Building the proxy and
   * settling who frees that memory are left to the caller.
   */
  public final static native long BitmapContentList_get(long jarg1, BitmapContentList jarg1_, int jarg2);
  public final static native void BitmapContentList_set(long jarg1, BitmapContentList jarg1_, int jarg2, long jarg3, BitmapContent jarg3_);
  /**
   * new_CharArray takes an element count as an int and returns the address of a native array with
   * that many entries.
   */
  public final static native long new_CharArray(int jarg1);
  public final static native void delete_CharArray(long jarg1);
  /**
   * frompointer wraps an existing address as a CharArray, and cast returns the raw address of a
   * CharArray, so the same memory can be viewed either way.
   */
  public final static native long CharArray_frompointer(long jarg1);
  public final static native long CharArray_cast(long jarg1, CharArray jarg1_);
  /**
   * Items travel as short, not byte, which keeps values up to 255 positive. A stored 200 reads
   * back as 200 here, whereas a Java byte would show it as -56.
   */
  public final static native void CharArray_setitem(long jarg1, CharArray jarg1_, int jarg2, short jarg3);
  public final static native short CharArray_getitem(long jarg1, CharArray jarg1_, int jarg2);
  /**
   * DestinationEvent holds six ints: eda and eta, nextEda and nextEta, and totalDistance and
   * totalTime. No unit is recorded on the Java side, so any conversion must follow the native
   * producer.
   */
  public final static native long new_DestinationEvent();
  public final static native void delete_DestinationEvent(long jarg1);
  public final static native void DestinationEvent_eda_set(long jarg1, DestinationEvent jarg1_, int jarg2);
  public final static native int DestinationEvent_eda_get(long jarg1, DestinationEvent jarg1_);
  public final static native void DestinationEvent_eta_set(long jarg1, DestinationEvent jarg1_, int jarg2);
  public final static native int DestinationEvent_eta_get(long jarg1, DestinationEvent jarg1_);
  public final static native void DestinationEvent_nextEda_set(long jarg1, DestinationEvent jarg1_, int jarg2);
  public final static native int DestinationEvent_nextEda_get(long jarg1, DestinationEvent jarg1_);
  public final static native void DestinationEvent_nextEta_set(long jarg1, DestinationEvent jarg1_, int jarg2);
  public final static native int DestinationEvent_nextEta_get(long jarg1, DestinationEvent jarg1_);
  public final static native void DestinationEvent_totalDistance_set(long jarg1, DestinationEvent jarg1_, int jarg2);
  public final static native int DestinationEvent_totalDistance_get(long jarg1, DestinationEvent jarg1_);
  public final static native void DestinationEvent_totalTime_set(long jarg1, DestinationEvent jarg1_, int jarg2);
  public final static native int DestinationEvent_totalTime_get(long jarg1, DestinationEvent jarg1_);
  public final static native long DestinationEvent_SWIGUpcast(long jarg1);
  /**
   * The address returned here is what EventCallback_director_connect later links to a Java object.
   * Until that link exists, native calls on this object have no Java override to reach.
   */
  public final static native long new_EventCallback();
  public final static native void delete_EventCallback(long jarg1);
  /**
   * Binds the Java object obj to the native object at cptr, so native calls to its virtual methods
   * arrive in the matching SwigDirector_EventCallback_ static methods below. mem_own says whether
   * the Java side owns the native memory. weak_global selects a weak global reference, which lets
   * obj be collected, instead of a strong one, which keeps obj alive.
   */
  public final static native void EventCallback_director_connect(EventCallback obj, long cptr, boolean mem_own, boolean weak_global);
  /**
   * Switches the native side's hold on obj between taking and releasing, according to
   * take_or_release. This moves between the strong reference that keeps the Java callback alive
   * and the weaker hold that lets Java collect it.
   */
  public final static native void EventCallback_change_ownership(EventCallback obj, long cptr, boolean take_or_release);
  /**
   * Each callback method comes in two forms. The plain form dispatches virtually, so it reaches a
   * Java override through the director. The SwigExplicit form calls the native base implementation
   * directly. A Java override that wants the base behaviour must use the explicit form, because
   * the plain one would route back into the same override and recurse without end.
   */
  public final static native void EventCallback_onArriveEvent(long jarg1, EventCallback jarg1_, long jarg2, ArriveEvent jarg2_);
  public final static native void EventCallback_onArriveEventSwigExplicitEventCallback(long jarg1, EventCallback jarg1_, long jarg2, ArriveEvent jarg2_);
  public final static native void EventCallback_onDestinationEvent(long jarg1, EventCallback jarg1_, long jarg2, DestinationEvent jarg2_);
  public final static native void EventCallback_onDestinationEventSwigExplicitEventCallback(long jarg1, EventCallback jarg1_, long jarg2, DestinationEvent jarg2_);
  public final static native void EventCallback_onMatchEvent(long jarg1, EventCallback jarg1_, long jarg2, MatchEvent jarg2_);
  public final static native void EventCallback_onMatchEventSwigExplicitEventCallback(long jarg1, EventCallback jarg1_, long jarg2, MatchEvent jarg2_);
  public final static native void EventCallback_onIntersectionEvent(long jarg1, EventCallback jarg1_, long jarg2, IntersectionEvent jarg2_);
  public final static native void EventCallback_onIntersectionEventSwigExplicitEventCallback(long jarg1, EventCallback jarg1_, long jarg2, IntersectionEvent jarg2_);
  public final static native void EventCallback_onRouteEvent(long jarg1, EventCallback jarg1_, long jarg2, RouteEvent jarg2_);
  public final static native void EventCallback_onRouteEventSwigExplicitEventCallback(long jarg1, EventCallback jarg1_, long jarg2, RouteEvent jarg2_);
  public final static native void EventCallback_onToastEvent(long jarg1, EventCallback jarg1_, long jarg2, ToastEvent jarg2_);
  public final static native void EventCallback_onToastEventSwigExplicitEventCallback(long jarg1, EventCallback jarg1_, long jarg2, ToastEvent jarg2_);
  public final static native void EventCallback_onVoiceEvent(long jarg1, EventCallback jarg1_, long jarg2, VoiceEvent jarg2_);
  public final static native void EventCallback_onVoiceEventSwigExplicitEventCallback(long jarg1, EventCallback jarg1_, long jarg2, VoiceEvent jarg2_);
  public final static native void EventCallback_onYawEvent(long jarg1, EventCallback jarg1_, long jarg2, YawEvent jarg2_);
  public final static native void EventCallback_onYawEventSwigExplicitEventCallback(long jarg1, EventCallback jarg1_, long jarg2, YawEvent jarg2_);
  /**
   * This callback is named without the on prefix the others use, and its director upcall calls
   * jself.originOpeningEvent. A subclass must override originOpeningEvent exactly; a method named
   * onOriginOpeningEvent would never be called.
   */
  public final static native void EventCallback_originOpeningEvent(long jarg1, EventCallback jarg1_, long jarg2, OriginOpeningEvent jarg2_);
  public final static native void EventCallback_originOpeningEventSwigExplicitEventCallback(long jarg1, EventCallback jarg1_, long jarg2, OriginOpeningEvent jarg2_);
  /**
   * FacilityEvent combines a target LatLng, an int facilityId, an int whose accessors are spelled
   * facitlityType, and an isShow flag. That spelling is part of the native symbol and must be used
   * exactly as written.
   */
  public final static native long new_FacilityEvent();
  public final static native void delete_FacilityEvent(long jarg1);
  /**
   * targetPos is a whole LatLng held inside the event. The setter takes another LatLng by address
   * plus proxy, and the getter yields a native address rather than coordinates. Wrap that address
   * in a LatLng proxy and read it with LatLng_lat_get and LatLng_lng_get.
   */
  public final static native void FacilityEvent_targetPos_set(long jarg1, FacilityEvent jarg1_, long jarg2, LatLng jarg2_);
  public final static native long FacilityEvent_targetPos_get(long jarg1, FacilityEvent jarg1_);
  public final static native void FacilityEvent_facilityId_set(long jarg1, FacilityEvent jarg1_, int jarg2);
  public final static native int FacilityEvent_facilityId_get(long jarg1, FacilityEvent jarg1_);
  public final static native void FacilityEvent_facitlityType_set(long jarg1, FacilityEvent jarg1_, int jarg2);
  public final static native int FacilityEvent_facitlityType_get(long jarg1, FacilityEvent jarg1_);
  public final static native void FacilityEvent_isShow_set(long jarg1, FacilityEvent jarg1_, boolean jarg2);
  public final static native boolean FacilityEvent_isShow_get(long jarg1, FacilityEvent jarg1_);
  public final static native long FacilityEvent_SWIGUpcast(long jarg1);
  public final static native long new_FacilityEventList__SWIG_0();
  public final static native long new_FacilityEventList__SWIG_1(long jarg1);
  public final static native void delete_FacilityEventList(long jarg1);
  public final static native long FacilityEventList_size(long jarg1, FacilityEventList jarg1_);
  public final static native long FacilityEventList_capacity(long jarg1, FacilityEventList jarg1_);
  public final static native void FacilityEventList_reserve(long jarg1, FacilityEventList jarg1_, long jarg2);
  public final static native boolean FacilityEventList_isEmpty(long jarg1, FacilityEventList jarg1_);
  public final static native void FacilityEventList_clear(long jarg1, FacilityEventList jarg1_);
  public final static native void FacilityEventList_add(long jarg1, FacilityEventList jarg1_, long jarg2, FacilityEvent jarg2_);
  public final static native long FacilityEventList_get(long jarg1, FacilityEventList jarg1_, int jarg2);
  public final static native void FacilityEventList_set(long jarg1, FacilityEventList jarg1_, int jarg2, long jarg3, FacilityEvent jarg3_);
  /**
   * Unlike the other lists, FloatList carries plain float values. add, get and set pass the number
   * itself, so there is no element address or element proxy to manage.
   */
  public final static native long new_FloatList__SWIG_0();
  public final static native long new_FloatList__SWIG_1(long jarg1);
  public final static native void delete_FloatList(long jarg1);
  public final static native long FloatList_size(long jarg1, FloatList jarg1_);
  public final static native long FloatList_capacity(long jarg1, FloatList jarg1_);
  public final static native void FloatList_reserve(long jarg1, FloatList jarg1_, long jarg2);
  public final static native boolean FloatList_isEmpty(long jarg1, FloatList jarg1_);
  public final static native void FloatList_clear(long jarg1, FloatList jarg1_);
  public final static native void FloatList_add(long jarg1, FloatList jarg1_, float jarg2);
  public final static native float FloatList_get(long jarg1, FloatList jarg1_, int jarg2);
  public final static native void FloatList_set(long jarg1, FloatList jarg1_, int jarg2, float jarg3);
  /**
   * Helper is passed to new_PedestrianNavi, new_RideNavi and both searcher constructors. Native
   * code reaches Java through its director for release, report, HTTP posts and timers.
   */
  public final static native long new_Helper();
  public final static native void delete_Helper(long jarg1);
  public final static native void Helper_director_connect(Helper obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void Helper_change_ownership(Helper obj, long cptr, boolean take_or_release);
  public final static native void Helper_release(long jarg1, Helper jarg1_);
  public final static native void Helper_releaseSwigExplicitHelper(long jarg1, Helper jarg1_);
  /**
   * report passes a String and a ReportItemList of key and value pairs. In its upcall the list
   * arrives already owned by Java, unlike the event objects.
   */
  public final static native void Helper_report(long jarg1, Helper jarg1_, String jarg2, long jarg3, ReportItemList jarg3_);
  public final static native void Helper_reportSwigExplicitHelper(long jarg1, Helper jarg1_, String jarg2, long jarg3, ReportItemList jarg3_);
  /**
   * doPost carries three things: an HttpResponser for the reply, a String, and a buffer given as a
   * bare address followed by an int.
   */
  public final static native void Helper_doPost(long jarg1, Helper jarg1_, long jarg2, HttpResponser jarg2_, String jarg3, long jarg4, int jarg4_);
  public final static native void Helper_doPostSwigExplicitHelper(long jarg1, Helper jarg1_, long jarg2, HttpResponser jarg2_, String jarg3, long jarg4, int jarg4_);
  /**
   * scheduleStart passes a String, a TimerTask and an int. scheduleStop receives only a String,
   * never the TimerTask.
   */
  public final static native void Helper_scheduleStart(long jarg1, Helper jarg1_, String jarg2, long jarg3, TimerTask jarg3_, int jarg4);
  public final static native void Helper_scheduleStartSwigExplicitHelper(long jarg1, Helper jarg1_, String jarg2, long jarg3, TimerTask jarg3_, int jarg4);
  public final static native void Helper_scheduleStop(long jarg1, Helper jarg1_, String jarg2);
  public final static native void Helper_scheduleStopSwigExplicitHelper(long jarg1, Helper jarg1_, String jarg2);
  /**
   * HttpResponser has no director_connect, so native calls on it cannot reach Java. Java receives
   * it from the doPost upcall and answers through onResult or onFail, each of which carries a byte
   * array and an int back into native code.
   */
  public final static native long new_HttpResponser();
  public final static native void delete_HttpResponser(long jarg1);
  public final static native void HttpResponser_onResult(long jarg1, HttpResponser jarg1_, byte[] jarg2, int jarg3);
  public final static native void HttpResponser_onFail(long jarg1, HttpResponser jarg1_, byte[] jarg2, int jarg3);
  /**
   * IntersectionEvent is the widest event here: index, code, subCode, length and left, their next
   * and origin variants, and several name strings. Each field is a separate native round trip, so
   * code that reads many fields of one event makes one JNI call per field.
   */
  public final static native long new_IntersectionEvent();
  public final static native void delete_IntersectionEvent(long jarg1);
  public final static native void IntersectionEvent_index_set(long jarg1, IntersectionEvent jarg1_, int jarg2);
  public final static native int IntersectionEvent_index_get(long jarg1, IntersectionEvent jarg1_);
  public final static native void IntersectionEvent_code_set(long jarg1, IntersectionEvent jarg1_, int jarg2);
  public final static native int IntersectionEvent_code_get(long jarg1, IntersectionEvent jarg1_);
  public final static native void IntersectionEvent_subCode_set(long jarg1, IntersectionEvent jarg1_, int jarg2);
  public final static native int IntersectionEvent_subCode_get(long jarg1, IntersectionEvent jarg1_);
  public final static native void IntersectionEvent_length_set(long jarg1, IntersectionEvent jarg1_, int jarg2);
  public final static native int IntersectionEvent_length_get(long jarg1, IntersectionEvent jarg1_);
  public final static native void IntersectionEvent_left_set(long jarg1, IntersectionEvent jarg1_, int jarg2);
  public final static native int IntersectionEvent_left_get(long jarg1, IntersectionEvent jarg1_);
  public final static native void IntersectionEvent_currentRoadName_set(long jarg1, IntersectionEvent jarg1_, String jarg2);
  public final static native String IntersectionEvent_currentRoadName_get(long jarg1, IntersectionEvent jarg1_);
  public final static native void IntersectionEvent_nextRoadName_set(long jarg1, IntersectionEvent jarg1_, String jarg2);
  public final static native String IntersectionEvent_nextRoadName_get(long jarg1, IntersectionEvent jarg1_);
  public final static native void IntersectionEvent_nextSubCode_set(long jarg1, IntersectionEvent jarg1_, int jarg2);
  public final static native int IntersectionEvent_nextSubCode_get(long jarg1, IntersectionEvent jarg1_);
  public final static native void IntersectionEvent_nextCode_set(long jarg1, IntersectionEvent jarg1_, int jarg2);
  public final static native int IntersectionEvent_nextCode_get(long jarg1, IntersectionEvent jarg1_);
  public final static native void IntersectionEvent_originCode_set(long jarg1, IntersectionEvent jarg1_, int jarg2);
  public final static native int IntersectionEvent_originCode_get(long jarg1, IntersectionEvent jarg1_);
  public final static native void IntersectionEvent_codeName_set(long jarg1, IntersectionEvent jarg1_, String jarg2);
  public final static native String IntersectionEvent_codeName_get(long jarg1, IntersectionEvent jarg1_);
  public final static native void IntersectionEvent_nextCodeName_set(long jarg1, IntersectionEvent jarg1_, String jarg2);
  public final static native String IntersectionEvent_nextCodeName_get(long jarg1, IntersectionEvent jarg1_);
  public final static native void IntersectionEvent_auxiliaryName_set(long jarg1, IntersectionEvent jarg1_, String jarg2);
  public final static native String IntersectionEvent_auxiliaryName_get(long jarg1, IntersectionEvent jarg1_);
  public final static native void IntersectionEvent_nextAuxiliaryName_set(long jarg1, IntersectionEvent jarg1_, String jarg2);
  public final static native String IntersectionEvent_nextAuxiliaryName_get(long jarg1, IntersectionEvent jarg1_);
  public final static native void IntersectionEvent_orientationName_set(long jarg1, IntersectionEvent jarg1_, String jarg2);
  public final static native String IntersectionEvent_orientationName_get(long jarg1, IntersectionEvent jarg1_);
  /**
   * Gives the base-class address of an IntersectionEvent. Use it whenever the event is handed on
   * as its base type, for the same layout reason as ArriveEvent_SWIGUpcast.
   */
  public final static native long IntersectionEvent_SWIGUpcast(long jarg1);
  public final static native long new_IntersectionEventList__SWIG_0();
  public final static native long new_IntersectionEventList__SWIG_1(long jarg1);
  public final static native void delete_IntersectionEventList(long jarg1);
  public final static native long IntersectionEventList_size(long jarg1, IntersectionEventList jarg1_);
  public final static native long IntersectionEventList_capacity(long jarg1, IntersectionEventList jarg1_);
  public final static native void IntersectionEventList_reserve(long jarg1, IntersectionEventList jarg1_, long jarg2);
  public final static native boolean IntersectionEventList_isEmpty(long jarg1, IntersectionEventList jarg1_);
  public final static native void IntersectionEventList_clear(long jarg1, IntersectionEventList jarg1_);
  public final static native void IntersectionEventList_add(long jarg1, IntersectionEventList jarg1_, long jarg2, IntersectionEvent jarg2_);
  public final static native long IntersectionEventList_get(long jarg1, IntersectionEventList jarg1_, int jarg2);
  public final static native void IntersectionEventList_set(long jarg1, IntersectionEventList jarg1_, int jarg2, long jarg3, IntersectionEvent jarg3_);
  /**
   * LatLng holds lat and lng as doubles. It appears inside FacilityEvent, Location and Poi and is
   * the element type of LatLngList, and each of those inner instances is reached by address, not
   * by value.
   */
  public final static native long new_LatLng();
  public final static native void delete_LatLng(long jarg1);
  public final static native void LatLng_lat_set(long jarg1, LatLng jarg1_, double jarg2);
  public final static native double LatLng_lat_get(long jarg1, LatLng jarg1_);
  public final static native void LatLng_lng_set(long jarg1, LatLng jarg1_, double jarg2);
  public final static native double LatLng_lng_get(long jarg1, LatLng jarg1_);
  /**
   * NaviRoute uses this list type for both points and trafficLights. It also has a separate
   * trafficLightsCount field, and nothing here keeps that count equal to the list's size.
   */
  public final static native long new_LatLngList__SWIG_0();
  public final static native long new_LatLngList__SWIG_1(long jarg1);
  public final static native void delete_LatLngList(long jarg1);
  public final static native long LatLngList_size(long jarg1, LatLngList jarg1_);
  public final static native long LatLngList_capacity(long jarg1, LatLngList jarg1_);
  public final static native void LatLngList_reserve(long jarg1, LatLngList jarg1_, long jarg2);
  public final static native boolean LatLngList_isEmpty(long jarg1, LatLngList jarg1_);
  public final static native void LatLngList_clear(long jarg1, LatLngList jarg1_);
  public final static native void LatLngList_add(long jarg1, LatLngList jarg1_, long jarg2, LatLng jarg2_);
  public final static native long LatLngList_get(long jarg1, LatLngList jarg1_, int jarg2);
  public final static native void LatLngList_set(long jarg1, LatLngList jarg1_, int jarg2, long jarg3, LatLng jarg3_);
  /**
   * Carries engine state from native code: onStatusChanged with two ints, onViewModelChanged and
   * onNaviStatusChanged with one int each, and onStart and onStop with none. All of them arrive
   * through the SwigDirector_LifecycleCallback_ upcalls, and the callback is attached to an engine
   * with setLifecycleCallback.
   */
  public final static native long new_LifecycleCallback();
  public final static native void delete_LifecycleCallback(long jarg1);
  public final static native void LifecycleCallback_director_connect(LifecycleCallback obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void LifecycleCallback_change_ownership(LifecycleCallback obj, long cptr, boolean take_or_release);
  public final static native void LifecycleCallback_onStatusChanged(long jarg1, LifecycleCallback jarg1_, int jarg2, int jarg3);
  public final static native void LifecycleCallback_onStatusChangedSwigExplicitLifecycleCallback(long jarg1, LifecycleCallback jarg1_, int jarg2, int jarg3);
  public final static native void LifecycleCallback_onViewModelChanged(long jarg1, LifecycleCallback jarg1_, int jarg2);
  public final static native void LifecycleCallback_onViewModelChangedSwigExplicitLifecycleCallback(long jarg1, LifecycleCallback jarg1_, int jarg2);
  public final static native void LifecycleCallback_onStart(long jarg1, LifecycleCallback jarg1_);
  public final static native void LifecycleCallback_onStartSwigExplicitLifecycleCallback(long jarg1, LifecycleCallback jarg1_);
  public final static native void LifecycleCallback_onStop(long jarg1, LifecycleCallback jarg1_);
  public final static native void LifecycleCallback_onStopSwigExplicitLifecycleCallback(long jarg1, LifecycleCallback jarg1_);
  public final static native void LifecycleCallback_onNaviStatusChanged(long jarg1, LifecycleCallback jarg1_, int jarg2);
  public final static native void LifecycleCallback_onNaviStatusChangedSwigExplicitLifecycleCallback(long jarg1, LifecycleCallback jarg1_, int jarg2);
  /**
   * Location gathers one fix in a single record: two 64-bit times; int type, provider, satellite
   * count and status fields; a nested LatLng; floats for velocity, accuracy and angle; and string
   * and float extras. It is passed to startNavi together with a NaviRoute, to updateLocation, and
   * it appears inside MatchEvent.
   */
  public final static native long new_Location();
  public final static native void delete_Location(long jarg1);
  /**
   * The time fields cross as BigInteger because the native value is an unsigned 64-bit integer. A
   * signed Java long cannot hold values above 9223372036854775807; the largest value,
   * 18446744073709551615, would read as -1. Converting back with longValue() is exact only up to
   * the signed limit.
   */
  public final static native void Location_phoneTime_set(long jarg1, Location jarg1_, BigInteger jarg2);
  public final static native BigInteger Location_phoneTime_get(long jarg1, Location jarg1_);
  public final static native void Location_type_set(long jarg1, Location jarg1_, int jarg2);
  public final static native int Location_type_get(long jarg1, Location jarg1_);
  public final static native void Location_gpsTime_set(long jarg1, Location jarg1_, BigInteger jarg2);
  public final static native BigInteger Location_gpsTime_get(long jarg1, Location jarg1_);
  public final static native void Location_gpsProvider_set(long jarg1, Location jarg1_, int jarg2);
  public final static native int Location_gpsProvider_get(long jarg1, Location jarg1_);
  public final static native void Location_satellitesNum_set(long jarg1, Location jarg1_, int jarg2);
  public final static native int Location_satellitesNum_get(long jarg1, Location jarg1_);
  public final static native void Location_vdrConf_set(long jarg1, Location jarg1_, int jarg2);
  public final static native int Location_vdrConf_get(long jarg1, Location jarg1_);
  public final static native void Location_flpStatus_set(long jarg1, Location jarg1_, int jarg2);
  public final static native int Location_flpStatus_get(long jarg1, Location jarg1_);
  /**
   * latLng is reached by address like targetPos. Read its coordinates through a LatLng proxy built
   * on the returned long.
   */
  public final static native void Location_latLng_set(long jarg1, Location jarg1_, long jarg2, LatLng jarg2_);
  public final static native long Location_latLng_get(long jarg1, Location jarg1_);
  public final static native void Location_velocity_set(long jarg1, Location jarg1_, float jarg2);
  public final static native float Location_velocity_get(long jarg1, Location jarg1_);
  public final static native void Location_accuracy_set(long jarg1, Location jarg1_, float jarg2);
  public final static native float Location_accuracy_get(long jarg1, Location jarg1_);
  public final static native void Location_angle_set(long jarg1, Location jarg1_, float jarg2);
  public final static native float Location_angle_get(long jarg1, Location jarg1_);
  public final static native void Location_gpsSource_set(long jarg1, Location jarg1_, String jarg2);
  public final static native String Location_gpsSource_get(long jarg1, Location jarg1_);
  public final static native void Location_flpExt_set(long jarg1, Location jarg1_, String jarg2);
  public final static native String Location_flpExt_get(long jarg1, Location jarg1_);
  public final static native void Location_flpConfidence_set(long jarg1, Location jarg1_, float jarg2);
  public final static native float Location_flpConfidence_get(long jarg1, Location jarg1_);
  public final static native void Location_flpBearing_set(long jarg1, Location jarg1_, float jarg2);
  public final static native float Location_flpBearing_get(long jarg1, Location jarg1_);
  /**
   * MatchEvent carries isGuideLine, a nested Location reached by address, a float
   * guideLineHeading, an int index, a double shapeOffset and an int navigationType.
   */
  public final static native long new_MatchEvent();
  public final static native void delete_MatchEvent(long jarg1);
  public final static native void MatchEvent_isGuideLine_set(long jarg1, MatchEvent jarg1_, boolean jarg2);
  public final static native boolean MatchEvent_isGuideLine_get(long jarg1, MatchEvent jarg1_);
  /**
   * The Location inside the event is handed over by address. Wrap the getter's long in a Location
   * proxy before reading its time or position fields.
   */
  public final static native void MatchEvent_location_set(long jarg1, MatchEvent jarg1_, long jarg2, Location jarg2_);
  public final static native long MatchEvent_location_get(long jarg1, MatchEvent jarg1_);
  public final static native void MatchEvent_guideLineHeading_set(long jarg1, MatchEvent jarg1_, float jarg2);
  public final static native float MatchEvent_guideLineHeading_get(long jarg1, MatchEvent jarg1_);
  public final static native void MatchEvent_index_set(long jarg1, MatchEvent jarg1_, int jarg2);
  public final static native int MatchEvent_index_get(long jarg1, MatchEvent jarg1_);
  public final static native void MatchEvent_shapeOffset_set(long jarg1, MatchEvent jarg1_, double jarg2);
  public final static native double MatchEvent_shapeOffset_get(long jarg1, MatchEvent jarg1_);
  public final static native void MatchEvent_navigationType_set(long jarg1, MatchEvent jarg1_, int jarg2);
  public final static native int MatchEvent_navigationType_get(long jarg1, MatchEvent jarg1_);
  public final static native long MatchEvent_SWIGUpcast(long jarg1);
  /**
   * NaviInfo is the last argument of both searcher constructors. It holds eventType, vehicleType,
   * lastRouteId, start and end Poi, pass points as a PoiList, and forceYaw.
   */
  public final static native long new_NaviInfo();
  public final static native void delete_NaviInfo(long jarg1);
  public final static native void NaviInfo_eventType_set(long jarg1, NaviInfo jarg1_, int jarg2);
  public final static native int NaviInfo_eventType_get(long jarg1, NaviInfo jarg1_);
  public final static native void NaviInfo_vehicleType_set(long jarg1, NaviInfo jarg1_, int jarg2);
  public final static native int NaviInfo_vehicleType_get(long jarg1, NaviInfo jarg1_);
  /**
   * lastRouteId is a BigInteger here but a String in SearchRequest and RideSearchRequest. Moving
   * an id between them needs BigInteger.toString() one way and new BigInteger(String) the other
   * way. The latter accepts only a plain decimal string such as "123456789", optionally signed,
   * and throws NumberFormatException otherwise.
   */
  public final static native void NaviInfo_lastRouteId_set(long jarg1, NaviInfo jarg1_, BigInteger jarg2);
  public final static native BigInteger NaviInfo_lastRouteId_get(long jarg1, NaviInfo jarg1_);
  public final static native void NaviInfo_startPoint_set(long jarg1, NaviInfo jarg1_, long jarg2, Poi jarg2_);
  public final static native long NaviInfo_startPoint_get(long jarg1, NaviInfo jarg1_);
  public final static native void NaviInfo_endPoint_set(long jarg1, NaviInfo jarg1_, long jarg2, Poi jarg2_);
  public final static native long NaviInfo_endPoint_get(long jarg1, NaviInfo jarg1_);
  public final static native void NaviInfo_passPoints_set(long jarg1, NaviInfo jarg1_, long jarg2, PoiList jarg2_);
  public final static native long NaviInfo_passPoints_get(long jarg1, NaviInfo jarg1_);
  public final static native void NaviInfo_forceYaw_set(long jarg1, NaviInfo jarg1_, int jarg2);
  public final static native int NaviInfo_forceYaw_get(long jarg1, NaviInfo jarg1_);
  /**
   * NaviOption is the last argument to new_PedestrianNavi and new_RideNavi. It holds vehicleType,
   * manualStartPoint and scene.
   */
  public final static native long new_NaviOption();
  public final static native void delete_NaviOption(long jarg1);
  public final static native void NaviOption_vehicleType_set(long jarg1, NaviOption jarg1_, int jarg2);
  public final static native int NaviOption_vehicleType_get(long jarg1, NaviOption jarg1_);
  public final static native void NaviOption_manualStartPoint_set(long jarg1, NaviOption jarg1_, boolean jarg2);
  public final static native boolean NaviOption_manualStartPoint_get(long jarg1, NaviOption jarg1_);
  public final static native void NaviOption_scene_set(long jarg1, NaviOption jarg1_, int jarg2);
  public final static native int NaviOption_scene_get(long jarg1, NaviOption jarg1_);
  /**
   * NaviRoute holds a BigInteger routeId, start and end Poi, eta and eda, road names, point and
   * traffic light lists with a light count, intersection and facility event lists, a parser
   * address, a routeTag and pass points. The response types list NaviRoutes, startNavi takes one,
   * and getCurrentRoute returns one.
   */
  public final static native long new_NaviRoute();
  public final static native void delete_NaviRoute(long jarg1);
  public final static native void NaviRoute_routeId_set(long jarg1, NaviRoute jarg1_, BigInteger jarg2);
  public final static native BigInteger NaviRoute_routeId_get(long jarg1, NaviRoute jarg1_);
  public final static native void NaviRoute_startPoint_set(long jarg1, NaviRoute jarg1_, long jarg2, Poi jarg2_);
  public final static native long NaviRoute_startPoint_get(long jarg1, NaviRoute jarg1_);
  public final static native void NaviRoute_endPoint_set(long jarg1, NaviRoute jarg1_, long jarg2, Poi jarg2_);
  public final static native long NaviRoute_endPoint_get(long jarg1, NaviRoute jarg1_);
  public final static native void NaviRoute_eta_set(long jarg1, NaviRoute jarg1_, int jarg2);
  public final static native int NaviRoute_eta_get(long jarg1, NaviRoute jarg1_);
  public final static native void NaviRoute_eda_set(long jarg1, NaviRoute jarg1_, int jarg2);
  public final static native int NaviRoute_eda_get(long jarg1, NaviRoute jarg1_);
  /**
   * Each list-valued field is set from another list by address plus proxy and read back as a bare
   * address. To read the elements, wrap that address in the matching list proxy.
   */
  public final static native void NaviRoute_roadNames_set(long jarg1, NaviRoute jarg1_, long jarg2, RoadNameList jarg2_);
  public final static native long NaviRoute_roadNames_get(long jarg1, NaviRoute jarg1_);
  public final static native void NaviRoute_points_set(long jarg1, NaviRoute jarg1_, long jarg2, LatLngList jarg2_);
  public final static native long NaviRoute_points_get(long jarg1, NaviRoute jarg1_);
  public final static native void NaviRoute_trafficLights_set(long jarg1, NaviRoute jarg1_, long jarg2, LatLngList jarg2_);
  public final static native long NaviRoute_trafficLights_get(long jarg1, NaviRoute jarg1_);
  public final static native void NaviRoute_trafficLightsCount_set(long jarg1, NaviRoute jarg1_, int jarg2);
  public final static native int NaviRoute_trafficLightsCount_get(long jarg1, NaviRoute jarg1_);
  public final static native void NaviRoute_intersectionEvents_set(long jarg1, NaviRoute jarg1_, long jarg2, IntersectionEventList jarg2_);
  public final static native long NaviRoute_intersectionEvents_get(long jarg1, NaviRoute jarg1_);
  public final static native void NaviRoute_facilityEvent_set(long jarg1, NaviRoute jarg1_, long jarg2, FacilityEventList jarg2_);
  public final static native long NaviRoute_facilityEvent_get(long jarg1, NaviRoute jarg1_);
  /**
   * parser is a bare native address with no proxy type at all. Java can only store the long and
   * hand it back, never read through it.
   */
  public final static native void NaviRoute_parser_set(long jarg1, NaviRoute jarg1_, long jarg2);
  public final static native long NaviRoute_parser_get(long jarg1, NaviRoute jarg1_);
  public final static native void NaviRoute_routeTag_set(long jarg1, NaviRoute jarg1_, String jarg2);
  public final static native String NaviRoute_routeTag_get(long jarg1, NaviRoute jarg1_);
  public final static native void NaviRoute_passPoints_set(long jarg1, NaviRoute jarg1_, long jarg2, PoiList jarg2_);
  public final static native long NaviRoute_passPoints_get(long jarg1, NaviRoute jarg1_);
  /**
   * NaviRouteList is the routes field of both SearchResponse and RideSearchResponse. Read it by
   * index from 0 up to one less than its size.
   */
  public final static native long new_NaviRouteList__SWIG_0();
  public final static native long new_NaviRouteList__SWIG_1(long jarg1);
  public final static native void delete_NaviRouteList(long jarg1);
  public final static native long NaviRouteList_size(long jarg1, NaviRouteList jarg1_);
  public final static native long NaviRouteList_capacity(long jarg1, NaviRouteList jarg1_);
  public final static native void NaviRouteList_reserve(long jarg1, NaviRouteList jarg1_, long jarg2);
  public final static native boolean NaviRouteList_isEmpty(long jarg1, NaviRouteList jarg1_);
  public final static native void NaviRouteList_clear(long jarg1, NaviRouteList jarg1_);
  public final static native void NaviRouteList_add(long jarg1, NaviRouteList jarg1_, long jarg2, NaviRoute jarg2_);
  public final static native long NaviRouteList_get(long jarg1, NaviRouteList jarg1_, int jarg2);
  public final static native void NaviRouteList_set(long jarg1, NaviRouteList jarg1_, int jarg2, long jarg3, NaviRoute jarg3_);
  public final static native long new_OriginOpeningEvent();
  public final static native void delete_OriginOpeningEvent(long jarg1);
  public final static native void OriginOpeningEvent_direction_set(long jarg1, OriginOpeningEvent jarg1_, String jarg2);
  public final static native String OriginOpeningEvent_direction_get(long jarg1, OriginOpeningEvent jarg1_);
  public final static native void OriginOpeningEvent_roadName_set(long jarg1, OriginOpeningEvent jarg1_, String jarg2);
  public final static native String OriginOpeningEvent_roadName_get(long jarg1, OriginOpeningEvent jarg1_);
  public final static native long OriginOpeningEvent_SWIGUpcast(long jarg1);
  /**
   * Every PedestrianNavi call starts with the engine's address and proxy. There is no
   * argument-free constructor: an engine exists only through new_PedestrianNavi and ends with
   * delete_PedestrianNavi, and every call in between must use that same address.
   */
  public final static native void PedestrianNavi_enterAR(long jarg1, PedestrianNavi jarg1_);
  public final static native void PedestrianNavi_exitAR(long jarg1, PedestrianNavi jarg1_);
  /**
   * These setters pin the callback's Java proxy only for the duration of the call. For native code
   * to reach Java afterwards, the callback must have passed through its director_connect and must
   * stay reachable in Java.
   */
  public final static native void PedestrianNavi_setLifecycleCallback(long jarg1, PedestrianNavi jarg1_, long jarg2, LifecycleCallback jarg2_);
  public final static native void PedestrianNavi_setEventCallback(long jarg1, PedestrianNavi jarg1_, long jarg2, EventCallback jarg2_);
  public final static native void PedestrianNavi_updateAppAction(long jarg1, PedestrianNavi jarg1_, int jarg2);
  public final static native void PedestrianNavi_setPadding(long jarg1, PedestrianNavi jarg1_, float jarg2, float jarg3, float jarg4, float jarg5);
  public final static native void PedestrianNavi_startNavi(long jarg1, PedestrianNavi jarg1_, long jarg2, NaviRoute jarg2_, long jarg3, Location jarg3_);
  /**
   * startPDR takes one String and stopPDR takes nothing beyond the engine. RideNavi declares
   * neither, so this pair exists only on the pedestrian engine.
   */
  public final static native void PedestrianNavi_startPDR(long jarg1, PedestrianNavi jarg1_, String jarg2);
  public final static native void PedestrianNavi_stopPDR(long jarg1, PedestrianNavi jarg1_);
  public final static native void PedestrianNavi_stopNavi(long jarg1, PedestrianNavi jarg1_);
  public final static native void PedestrianNavi_changeViewModel(long jarg1, PedestrianNavi jarg1_, int jarg2);
  public final static native void PedestrianNavi_setGuideLineEnable(long jarg1, PedestrianNavi jarg1_, boolean jarg2);
  public final static native void PedestrianNavi_setDayNight(long jarg1, PedestrianNavi jarg1_, boolean jarg2);
  public final static native void PedestrianNavi_switchVoicePkg(long jarg1, PedestrianNavi jarg1_, String jarg2);
  /**
   * setAngleSampleRateHz and setMyAngle each take a single float. Nothing on the Java side checks
   * its range before it reaches native code.
   */
  public final static native void PedestrianNavi_setAngleSampleRateHz(long jarg1, PedestrianNavi jarg1_, float jarg2);
  public final static native void PedestrianNavi_updateLocation(long jarg1, PedestrianNavi jarg1_, long jarg2, Location jarg2_);
  /**
   * setStartPoint and setEndPoint take a Poi, and setPassPoints takes a PoiList. These are the
   * same types that NaviInfo and NaviRoute hold for their start, end and pass points.
   */
  public final static native void PedestrianNavi_setStartPoint(long jarg1, PedestrianNavi jarg1_, long jarg2, Poi jarg2_);
  public final static native void PedestrianNavi_setEndPoint(long jarg1, PedestrianNavi jarg1_, long jarg2, Poi jarg2_);
  public final static native void PedestrianNavi_setPassPoints(long jarg1, PedestrianNavi jarg1_, long jarg2, PoiList jarg2_);
  public final static native void PedestrianNavi_zoomInCamera(long jarg1, PedestrianNavi jarg1_);
  public final static native void PedestrianNavi_zoomOutCamera(long jarg1, PedestrianNavi jarg1_);
  public final static native void PedestrianNavi_playManualVoice(long jarg1, PedestrianNavi jarg1_);
  public final static native void PedestrianNavi_setMyAngle(long jarg1, PedestrianNavi jarg1_, float jarg2);
  /**
   * The distance getter is named getWalkedDistance here and getRidedDistance on RideNavi. Both
   * return a float straight from native state.
   */
  public final static native float PedestrianNavi_getWalkedDistance(long jarg1, PedestrianNavi jarg1_);
  /**
   * Returns a NaviRoute as a bare address. The upcalls below map zero to null before wrapping, and
   * the same test applies here before building a NaviRoute proxy.
   */
  public final static native long PedestrianNavi_getCurrentRoute(long jarg1, PedestrianNavi jarg1_);
  /**
   * Builds an engine from a Helper, a ResourceLoader, a bare address with no proxy type, a
   * UserInfo and a NaviOption. Every object argument except the bare address is given as address
   * plus proxy. Helper and ResourceLoader are directors; if the engine keeps them, their Java
   * objects must stay reachable after this call, because the proxy arguments pin them only while
   * the call runs.
   */
  public final static native long new_PedestrianNavi(long jarg1, Helper jarg1_, long jarg2, ResourceLoader jarg2_, long jarg3, long jarg4, UserInfo jarg4_, long jarg5, NaviOption jarg5_);
  public final static native void delete_PedestrianNavi(long jarg1);
  /**
   * Poi holds a name, a uid and a nested LatLng. It is the type behind start, end and pass points
   * throughout the navigation calls.
   */
  public final static native long new_Poi();
  public final static native void delete_Poi(long jarg1);
  public final static native void Poi_name_set(long jarg1, Poi jarg1_, String jarg2);
  public final static native String Poi_name_get(long jarg1, Poi jarg1_);
  public final static native void Poi_uid_set(long jarg1, Poi jarg1_, String jarg2);
  public final static native String Poi_uid_get(long jarg1, Poi jarg1_);
  public final static native void Poi_latLng_set(long jarg1, Poi jarg1_, long jarg2, LatLng jarg2_);
  public final static native long Poi_latLng_get(long jarg1, Poi jarg1_);
  /**
   * PoiList carries pass points in NaviInfo and NaviRoute and in setPassPoints on both engines.
   */
  public final static native long new_PoiList__SWIG_0();
  public final static native long new_PoiList__SWIG_1(long jarg1);
  public final static native void delete_PoiList(long jarg1);
  public final static native long PoiList_size(long jarg1, PoiList jarg1_);
  public final static native long PoiList_capacity(long jarg1, PoiList jarg1_);
  public final static native void PoiList_reserve(long jarg1, PoiList jarg1_, long jarg2);
  public final static native boolean PoiList_isEmpty(long jarg1, PoiList jarg1_);
  public final static native void PoiList_clear(long jarg1, PoiList jarg1_);
  public final static native void PoiList_add(long jarg1, PoiList jarg1_, long jarg2, Poi jarg2_);
  public final static native long PoiList_get(long jarg1, PoiList jarg1_, int jarg2);
  public final static native void PoiList_set(long jarg1, PoiList jarg1_, int jarg2, long jarg3, Poi jarg3_);
  /**
   * Point holds two int coordinates, x and y.
   */
  public final static native long new_Point();
  public final static native void delete_Point(long jarg1);
  public final static native void Point_x_set(long jarg1, Point jarg1_, int jarg2);
  public final static native int Point_x_get(long jarg1, Point jarg1_);
  public final static native void Point_y_set(long jarg1, Point jarg1_, int jarg2);
  public final static native int Point_y_get(long jarg1, Point jarg1_);
  /**
   * ReportItem is a key and value pair of Strings. ReportItemList collects these for
   * Helper.report.
   */
  public final static native long new_ReportItem();
  public final static native void delete_ReportItem(long jarg1);
  public final static native void ReportItem_key_set(long jarg1, ReportItem jarg1_, String jarg2);
  public final static native String ReportItem_key_get(long jarg1, ReportItem jarg1_);
  public final static native void ReportItem_value_set(long jarg1, ReportItem jarg1_, String jarg2);
  public final static native String ReportItem_value_get(long jarg1, ReportItem jarg1_);
  public final static native long new_ReportItemList__SWIG_0();
  public final static native long new_ReportItemList__SWIG_1(long jarg1);
  public final static native void delete_ReportItemList(long jarg1);
  public final static native long ReportItemList_size(long jarg1, ReportItemList jarg1_);
  public final static native long ReportItemList_capacity(long jarg1, ReportItemList jarg1_);
  public final static native void ReportItemList_reserve(long jarg1, ReportItemList jarg1_, long jarg2);
  public final static native boolean ReportItemList_isEmpty(long jarg1, ReportItemList jarg1_);
  public final static native void ReportItemList_clear(long jarg1, ReportItemList jarg1_);
  public final static native void ReportItemList_add(long jarg1, ReportItemList jarg1_, long jarg2, ReportItem jarg2_);
  public final static native long ReportItemList_get(long jarg1, ReportItemList jarg1_, int jarg2);
  public final static native void ReportItemList_set(long jarg1, ReportItemList jarg1_, int jarg2, long jarg3, ReportItem jarg3_);
  /**
   * ResourceLoader is the director through which native code asks Java for a Bitmap: by key, by a
   * String alone, or by a String plus a BitmapContentList. Each form gives a Bitmap address back
   * to native code, produced in the upcalls below.
   */
  public final static native long new_ResourceLoader();
  public final static native void delete_ResourceLoader(long jarg1);
  public final static native void ResourceLoader_director_connect(ResourceLoader obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void ResourceLoader_change_ownership(ResourceLoader obj, long cptr, boolean take_or_release);
  public final static native long ResourceLoader_loadBitmapByKey(long jarg1, ResourceLoader jarg1_, String jarg2);
  public final static native long ResourceLoader_loadBitmapByKeySwigExplicitResourceLoader(long jarg1, ResourceLoader jarg1_, String jarg2);
  /**
   * The two loadBitmap overloads are told apart by __SWIG_0 and __SWIG_1 on the native side. Both
   * reach the single Java name loadBitmap in the upcalls, where Java overload resolution picks the
   * method by argument list.
   */
  public final static native long ResourceLoader_loadBitmap__SWIG_0(long jarg1, ResourceLoader jarg1_, String jarg2);
  public final static native long ResourceLoader_loadBitmapSwigExplicitResourceLoader__SWIG_0(long jarg1, ResourceLoader jarg1_, String jarg2);
  public final static native long ResourceLoader_loadBitmap__SWIG_1(long jarg1, ResourceLoader jarg1_, String jarg2, long jarg3, BitmapContentList jarg3_);
  public final static native long ResourceLoader_loadBitmapSwigExplicitResourceLoader__SWIG_1(long jarg1, ResourceLoader jarg1_, String jarg2, long jarg3, BitmapContentList jarg3_);
  /**
   * RideNavi repeats the PedestrianNavi calls, without the PDR pair and with getRidedDistance in
   * place of getWalkedDistance. It adds handleBubbleEvent and two static methods. Each call
   * expects its own engine type's address, so code that drives either engine must use the matching
   * prefix.
   */
  public final static native void RideNavi_enterAR(long jarg1, RideNavi jarg1_);
  public final static native void RideNavi_exitAR(long jarg1, RideNavi jarg1_);
  public final static native void RideNavi_setLifecycleCallback(long jarg1, RideNavi jarg1_, long jarg2, LifecycleCallback jarg2_);
  public final static native void RideNavi_setEventCallback(long jarg1, RideNavi jarg1_, long jarg2, EventCallback jarg2_);
  public final static native void RideNavi_updateAppAction(long jarg1, RideNavi jarg1_, int jarg2);
  public final static native void RideNavi_setPadding(long jarg1, RideNavi jarg1_, float jarg2, float jarg3, float jarg4, float jarg5);
  public final static native void RideNavi_startNavi(long jarg1, RideNavi jarg1_, long jarg2, NaviRoute jarg2_, long jarg3, Location jarg3_);
  public final static native void RideNavi_stopNavi(long jarg1, RideNavi jarg1_);
  public final static native void RideNavi_changeViewModel(long jarg1, RideNavi jarg1_, int jarg2);
  public final static native void RideNavi_setGuideLineEnable(long jarg1, RideNavi jarg1_, boolean jarg2);
  public final static native void RideNavi_setDayNight(long jarg1, RideNavi jarg1_, boolean jarg2);
  public final static native void RideNavi_switchVoicePkg(long jarg1, RideNavi jarg1_, String jarg2);
  public final static native void RideNavi_setAngleSampleRateHz(long jarg1, RideNavi jarg1_, float jarg2);
  public final static native void RideNavi_updateLocation(long jarg1, RideNavi jarg1_, long jarg2, Location jarg2_);
  public final static native void RideNavi_setStartPoint(long jarg1, RideNavi jarg1_, long jarg2, Poi jarg2_);
  public final static native void RideNavi_setEndPoint(long jarg1, RideNavi jarg1_, long jarg2, Poi jarg2_);
  public final static native void RideNavi_setPassPoints(long jarg1, RideNavi jarg1_, long jarg2, PoiList jarg2_);
  public final static native void RideNavi_zoomInCamera(long jarg1, RideNavi jarg1_);
  public final static native void RideNavi_zoomOutCamera(long jarg1, RideNavi jarg1_);
  public final static native void RideNavi_playManualVoice(long jarg1, RideNavi jarg1_);
  /**
   * handleBubbleEvent takes its event as a bare long with no proxy type. The value must therefore
   * be a native address obtained from native code; Java has no typed wrapper here to build one
   * from.
   */
  public final static native void RideNavi_handleBubbleEvent(long jarg1, RideNavi jarg1_, long jarg2);
  public final static native void RideNavi_setMyAngle(long jarg1, RideNavi jarg1_, float jarg2);
  public final static native float RideNavi_getRidedDistance(long jarg1, RideNavi jarg1_);
  public final static native long RideNavi_getCurrentRoute(long jarg1, RideNavi jarg1_);
  /**
   * A static method: no RideNavi address is passed. It takes an IntersectionEvent by address and
   * proxy, then a long paired with a BigInteger. It returns nothing, so its effect can only show
   * in the native objects it is given.
   */
  public final static native void RideNavi_stuffIntersectionEvent(long jarg1, IntersectionEvent jarg1_, long jarg2, BigInteger jarg2_);
  /**
   * Also static. It turns a float into a String entirely in native code, and the float is passed
   * as is with no normalization on the Java side.
   */
  public final static native String RideNavi_getOrientationName(float jarg1);
  /**
   * Takes the same argument list as new_PedestrianNavi and follows the same rules. The Helper and
   * ResourceLoader directors must remain reachable for as long as the engine may call them.
   */
  public final static native long new_RideNavi(long jarg1, Helper jarg1_, long jarg2, ResourceLoader jarg2_, long jarg3, long jarg4, UserInfo jarg4_, long jarg5, NaviOption jarg5_);
  public final static native void delete_RideNavi(long jarg1);
  /**
   * Searchers are built from a Helper, a callback, a UserInfo and a NaviInfo. The callback is the
   * director whose onBegin, onRetry and onFinish upcalls appear below. execute and cancel take
   * only the searcher's address and proxy.
   */
  public final static native long new_RideRouteSearcher(long jarg1, Helper jarg1_, long jarg2, RideSearchCallback jarg2_, long jarg3, UserInfo jarg3_, long jarg4, NaviInfo jarg4_);
  public final static native void delete_RideRouteSearcher(long jarg1);
  /**
   * RideRouteSearcher has a base class of its own. This call gives the address of that base part,
   * which need not equal the searcher's own address.
   */
  public final static native long RideRouteSearcher_SWIGUpcast(long jarg1);
  public final static native void RideRouteSearcher_cancel(long jarg1, RideRouteSearcher jarg1_);
  public final static native void RideRouteSearcher_execute(long jarg1, RideRouteSearcher jarg1_);
  public final static native long new_RideSearchCallback();
  public final static native void delete_RideSearchCallback(long jarg1);
  public final static native void RideSearchCallback_director_connect(RideSearchCallback obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void RideSearchCallback_change_ownership(RideSearchCallback obj, long cptr, boolean take_or_release);
  public final static native void RideSearchCallback_onBegin(long jarg1, RideSearchCallback jarg1_, int jarg2);
  public final static native void RideSearchCallback_onBeginSwigExplicitRideSearchCallback(long jarg1, RideSearchCallback jarg1_, int jarg2);
  /**
   * onFinish passes the request and the response by address. In the upcall each zero address
   * becomes null, so an override must check both for null before reading fields.
   */
  public final static native void RideSearchCallback_onFinish(long jarg1, RideSearchCallback jarg1_, long jarg2, RideSearchRequest jarg2_, long jarg3, RideSearchResponse jarg3_);
  public final static native void RideSearchCallback_onFinishSwigExplicitRideSearchCallback(long jarg1, RideSearchCallback jarg1_, long jarg2, RideSearchRequest jarg2_, long jarg3, RideSearchResponse jarg3_);
  public final static native void RideSearchCallback_onRetry(long jarg1, RideSearchCallback jarg1_, int jarg2);
  public final static native void RideSearchCallback_onRetrySwigExplicitRideSearchCallback(long jarg1, RideSearchCallback jarg1_, int jarg2);
  public final static native long new_RideSearchRequest();
  public final static native void delete_RideSearchRequest(long jarg1);
  public final static native void RideSearchRequest_eventType_set(long jarg1, RideSearchRequest jarg1_, int jarg2);
  public final static native int RideSearchRequest_eventType_get(long jarg1, RideSearchRequest jarg1_);
  public final static native void RideSearchRequest_lastRouteId_set(long jarg1, RideSearchRequest jarg1_, String jarg2);
  public final static native String RideSearchRequest_lastRouteId_get(long jarg1, RideSearchRequest jarg1_);
  /**
   * A response carries a NaviRouteList, an int showType, isLastResponse and isRetry flags, and
   * errorMessage and errorCode as Strings. Because errorCode is a String, codes are compared as
   * text; "7" and "07" differ.
   */
  public final static native long new_RideSearchResponse();
  public final static native void delete_RideSearchResponse(long jarg1);
  public final static native void RideSearchResponse_routes_set(long jarg1, RideSearchResponse jarg1_, long jarg2, NaviRouteList jarg2_);
  public final static native long RideSearchResponse_routes_get(long jarg1, RideSearchResponse jarg1_);
  public final static native void RideSearchResponse_showType_set(long jarg1, RideSearchResponse jarg1_, int jarg2);
  public final static native int RideSearchResponse_showType_get(long jarg1, RideSearchResponse jarg1_);
  public final static native void RideSearchResponse_isLastResponse_set(long jarg1, RideSearchResponse jarg1_, boolean jarg2);
  public final static native boolean RideSearchResponse_isLastResponse_get(long jarg1, RideSearchResponse jarg1_);
  public final static native void RideSearchResponse_isRetry_set(long jarg1, RideSearchResponse jarg1_, boolean jarg2);
  public final static native boolean RideSearchResponse_isRetry_get(long jarg1, RideSearchResponse jarg1_);
  public final static native void RideSearchResponse_errorMessage_set(long jarg1, RideSearchResponse jarg1_, String jarg2);
  public final static native String RideSearchResponse_errorMessage_get(long jarg1, RideSearchResponse jarg1_);
  public final static native void RideSearchResponse_errorCode_set(long jarg1, RideSearchResponse jarg1_, String jarg2);
  public final static native String RideSearchResponse_errorCode_get(long jarg1, RideSearchResponse jarg1_);
  /**
   * RoadName gives a name to a span between startIndex and endIndex. Both bounds are plain ints,
   * and nothing here checks that start does not exceed end.
   */
  public final static native long new_RoadName();
  public final static native void delete_RoadName(long jarg1);
  public final static native void RoadName_startIndex_set(long jarg1, RoadName jarg1_, int jarg2);
  public final static native int RoadName_startIndex_get(long jarg1, RoadName jarg1_);
  public final static native void RoadName_endIndex_set(long jarg1, RoadName jarg1_, int jarg2);
  public final static native int RoadName_endIndex_get(long jarg1, RoadName jarg1_);
  public final static native void RoadName_name_set(long jarg1, RoadName jarg1_, String jarg2);
  public final static native String RoadName_name_get(long jarg1, RoadName jarg1_);
  public final static native long new_RoadNameList__SWIG_0();
  public final static native long new_RoadNameList__SWIG_1(long jarg1);
  public final static native void delete_RoadNameList(long jarg1);
  public final static native long RoadNameList_size(long jarg1, RoadNameList jarg1_);
  public final static native long RoadNameList_capacity(long jarg1, RoadNameList jarg1_);
  public final static native void RoadNameList_reserve(long jarg1, RoadNameList jarg1_, long jarg2);
  public final static native boolean RoadNameList_isEmpty(long jarg1, RoadNameList jarg1_);
  public final static native void RoadNameList_clear(long jarg1, RoadNameList jarg1_);
  public final static native void RoadNameList_add(long jarg1, RoadNameList jarg1_, long jarg2, RoadName jarg2_);
  public final static native long RoadNameList_get(long jarg1, RoadNameList jarg1_, int jarg2);
  public final static native void RoadNameList_set(long jarg1, RoadNameList jarg1_, int jarg2, long jarg3, RoadName jarg3_);
  /**
   * RouteEvent adds only currentRouteId, a String, on top of its base part. It is reached through
   * RouteEvent_SWIGUpcast like the other events.
   */
  public final static native long new_RouteEvent();
  public final static native void delete_RouteEvent(long jarg1);
  public final static native void RouteEvent_currentRouteId_set(long jarg1, RouteEvent jarg1_, String jarg2);
  public final static native String RouteEvent_currentRouteId_get(long jarg1, RouteEvent jarg1_);
  public final static native long RouteEvent_SWIGUpcast(long jarg1);
  /**
   * RouteSearcher takes the same four kinds of argument as RideRouteSearcher but a SearchCallback
   * instead of a RideSearchCallback. The two callback families and their request and response
   * records have the same fields yet remain separate types, so an object of one cannot be passed
   * where the other is expected.
   */
  public final static native long new_RouteSearcher(long jarg1, Helper jarg1_, long jarg2, SearchCallback jarg2_, long jarg3, UserInfo jarg3_, long jarg4, NaviInfo jarg4_);
  public final static native void delete_RouteSearcher(long jarg1);
  public final static native long RouteSearcher_SWIGUpcast(long jarg1);
  public final static native void RouteSearcher_cancel(long jarg1, RouteSearcher jarg1_);
  public final static native void RouteSearcher_execute(long jarg1, RouteSearcher jarg1_);
  public final static native long new_SearchCallback();
  public final static native void delete_SearchCallback(long jarg1);
  public final static native void SearchCallback_director_connect(SearchCallback obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void SearchCallback_change_ownership(SearchCallback obj, long cptr, boolean take_or_release);
  public final static native void SearchCallback_onBegin(long jarg1, SearchCallback jarg1_, int jarg2);
  public final static native void SearchCallback_onBeginSwigExplicitSearchCallback(long jarg1, SearchCallback jarg1_, int jarg2);
  public final static native void SearchCallback_onFinish(long jarg1, SearchCallback jarg1_, long jarg2, SearchRequest jarg2_, long jarg3, SearchResponse jarg3_);
  public final static native void SearchCallback_onFinishSwigExplicitSearchCallback(long jarg1, SearchCallback jarg1_, long jarg2, SearchRequest jarg2_, long jarg3, SearchResponse jarg3_);
  public final static native void SearchCallback_onRetry(long jarg1, SearchCallback jarg1_, int jarg2);
  public final static native void SearchCallback_onRetrySwigExplicitSearchCallback(long jarg1, SearchCallback jarg1_, int jarg2);
  public final static native long new_SearchRequest();
  public final static native void delete_SearchRequest(long jarg1);
  public final static native void SearchRequest_eventType_set(long jarg1, SearchRequest jarg1_, int jarg2);
  public final static native int SearchRequest_eventType_get(long jarg1, SearchRequest jarg1_);
  public final static native void SearchRequest_lastRouteId_set(long jarg1, SearchRequest jarg1_, String jarg2);
  public final static native String SearchRequest_lastRouteId_get(long jarg1, SearchRequest jarg1_);
  public final static native long new_SearchResponse();
  public final static native void delete_SearchResponse(long jarg1);
  public final static native void SearchResponse_routes_set(long jarg1, SearchResponse jarg1_, long jarg2, NaviRouteList jarg2_);
  public final static native long SearchResponse_routes_get(long jarg1, SearchResponse jarg1_);
  public final static native void SearchResponse_showType_set(long jarg1, SearchResponse jarg1_, int jarg2);
  public final static native int SearchResponse_showType_get(long jarg1, SearchResponse jarg1_);
  public final static native void SearchResponse_isLastResponse_set(long jarg1, SearchResponse jarg1_, boolean jarg2);
  public final static native boolean SearchResponse_isLastResponse_get(long jarg1, SearchResponse jarg1_);
  public final static native void SearchResponse_isRetry_set(long jarg1, SearchResponse jarg1_, boolean jarg2);
  public final static native boolean SearchResponse_isRetry_get(long jarg1, SearchResponse jarg1_);
  public final static native void SearchResponse_errorMessage_set(long jarg1, SearchResponse jarg1_, String jarg2);
  public final static native String SearchResponse_errorMessage_get(long jarg1, SearchResponse jarg1_);
  public final static native void SearchResponse_errorCode_set(long jarg1, SearchResponse jarg1_, String jarg2);
  public final static native String SearchResponse_errorCode_get(long jarg1, SearchResponse jarg1_);
  /**
   * TimerTask has no director. It reaches Java through the scheduleStart upcall, and Java fires it
   * through TimerTask_run.
   */
  public final static native long new_TimerTask();
  public final static native void delete_TimerTask(long jarg1);
  /**
   * run takes the task's address and proxy plus one String and returns nothing.
   */
  public final static native void TimerTask_run(long jarg1, TimerTask jarg1_, String jarg2);
  public final static native long new_ToastEvent();
  public final static native void delete_ToastEvent(long jarg1);
  public final static native void ToastEvent_text_set(long jarg1, ToastEvent jarg1_, String jarg2);
  public final static native String ToastEvent_text_get(long jarg1, ToastEvent jarg1_);
  public final static native long ToastEvent_SWIGUpcast(long jarg1);
  /**
   * UserInfo holds String identifiers plus an int bizType. It is passed to both engine
   * constructors and both searcher constructors.
   */
  public final static native long new_UserInfo();
  public final static native void delete_UserInfo(long jarg1);
  public final static native void UserInfo_userId_set(long jarg1, UserInfo jarg1_, String jarg2);
  public final static native String UserInfo_userId_get(long jarg1, UserInfo jarg1_);
  public final static native void UserInfo_cityId_set(long jarg1, UserInfo jarg1_, String jarg2);
  public final static native String UserInfo_cityId_get(long jarg1, UserInfo jarg1_);
  public final static native void UserInfo_os_set(long jarg1, UserInfo jarg1_, String jarg2);
  public final static native String UserInfo_os_get(long jarg1, UserInfo jarg1_);
  public final static native void UserInfo_didiVersion_set(long jarg1, UserInfo jarg1_, String jarg2);
  public final static native String UserInfo_didiVersion_get(long jarg1, UserInfo jarg1_);
  public final static native void UserInfo_accessKeyId_set(long jarg1, UserInfo jarg1_, String jarg2);
  public final static native String UserInfo_accessKeyId_get(long jarg1, UserInfo jarg1_);
  public final static native void UserInfo_bizType_set(long jarg1, UserInfo jarg1_, int jarg2);
  public final static native int UserInfo_bizType_get(long jarg1, UserInfo jarg1_);
  public final static native void UserInfo_tripId_set(long jarg1, UserInfo jarg1_, String jarg2);
  public final static native String UserInfo_tripId_get(long jarg1, UserInfo jarg1_);
  public final static native void UserInfo_ticket_set(long jarg1, UserInfo jarg1_, String jarg2);
  public final static native String UserInfo_ticket_get(long jarg1, UserInfo jarg1_);
  public final static native void UserInfo_orderId_set(long jarg1, UserInfo jarg1_, String jarg2);
  public final static native String UserInfo_orderId_get(long jarg1, UserInfo jarg1_);
  /**
   * VoiceEvent holds flags for humor and audio voices with a starId and humorTTSContent, a data
   * block described by pVoiceData, voiceDataOff and voiceDataLen, a text String, and duration,
   * type, mode, decrypt and vibratory settings.
   */
  public final static native long new_VoiceEvent();
  public final static native void delete_VoiceEvent(long jarg1);
  public final static native void VoiceEvent_useHumorVoice_set(long jarg1, VoiceEvent jarg1_, boolean jarg2);
  public final static native boolean VoiceEvent_useHumorVoice_get(long jarg1, VoiceEvent jarg1_);
  public final static native void VoiceEvent_starId_set(long jarg1, VoiceEvent jarg1_, int jarg2);
  public final static native int VoiceEvent_starId_get(long jarg1, VoiceEvent jarg1_);
  public final static native void VoiceEvent_humorTTSContent_set(long jarg1, VoiceEvent jarg1_, String jarg2);
  public final static native String VoiceEvent_humorTTSContent_get(long jarg1, VoiceEvent jarg1_);
  public final static native void VoiceEvent_useAudioVoice_set(long jarg1, VoiceEvent jarg1_, boolean jarg2);
  public final static native boolean VoiceEvent_useAudioVoice_get(long jarg1, VoiceEvent jarg1_);
  /**
   * pVoiceData crosses as a bare long with no typed wrapper. Java cannot read the data through
   * this class; it can only keep the address or pass it back.
   */
  public final static native void VoiceEvent_pVoiceData_set(long jarg1, VoiceEvent jarg1_, long jarg2);
  public final static native long VoiceEvent_pVoiceData_get(long jarg1, VoiceEvent jarg1_);
  public final static native void VoiceEvent_voiceDataOff_set(long jarg1, VoiceEvent jarg1_, int jarg2);
  public final static native int VoiceEvent_voiceDataOff_get(long jarg1, VoiceEvent jarg1_);
  public final static native void VoiceEvent_voiceDataLen_set(long jarg1, VoiceEvent jarg1_, int jarg2);
  public final static native int VoiceEvent_voiceDataLen_get(long jarg1, VoiceEvent jarg1_);
  public final static native void VoiceEvent_voiceModifyMode_set(long jarg1, VoiceEvent jarg1_, int jarg2);
  public final static native int VoiceEvent_voiceModifyMode_get(long jarg1, VoiceEvent jarg1_);
  public final static native void VoiceEvent_isAudioDecrypt_set(long jarg1, VoiceEvent jarg1_, boolean jarg2);
  public final static native boolean VoiceEvent_isAudioDecrypt_get(long jarg1, VoiceEvent jarg1_);
  public final static native void VoiceEvent_text_set(long jarg1, VoiceEvent jarg1_, String jarg2);
  public final static native String VoiceEvent_text_get(long jarg1, VoiceEvent jarg1_);
  public final static native void VoiceEvent_voiceDuration_set(long jarg1, VoiceEvent jarg1_, int jarg2);
  public final static native int VoiceEvent_voiceDuration_get(long jarg1, VoiceEvent jarg1_);
  public final static native void VoiceEvent_voiceType_set(long jarg1, VoiceEvent jarg1_, int jarg2);
  public final static native int VoiceEvent_voiceType_get(long jarg1, VoiceEvent jarg1_);
  public final static native void VoiceEvent_vibratory_set(long jarg1, VoiceEvent jarg1_, boolean jarg2);
  public final static native boolean VoiceEvent_vibratory_get(long jarg1, VoiceEvent jarg1_);
  public final static native long VoiceEvent_SWIGUpcast(long jarg1);
  /**
   * YawEvent adds a single int status and, like the other events, has an upcast to its base part.
   */
  public final static native long new_YawEvent();
  public final static native void delete_YawEvent(long jarg1);
  public final static native void YawEvent_status_set(long jarg1, YawEvent jarg1_, int jarg2);
  public final static native int YawEvent_status_get(long jarg1, YawEvent jarg1_);
  public final static native long YawEvent_SWIGUpcast(long jarg1);
  /**
   * These read-only getters return native enum values and, unlike the EVENT_TYPE_ globals, have no
   * setters. NaviRequestType has Walk and Ride; the status enum, spelled NaviYawRequstStatus, has
   * Begin and Finish. The numbers come from native code at run time.
   */
  public final static native int NaviRequestType_Walk_get();
  public final static native int NaviRequestType_Ride_get();
  public final static native int NaviYawRequstStatus_Begin_get();
  public final static native int NaviYawRequstStatus_Finish_get();

  /**
   * A free native function that takes two floats and returns one. It belongs to no class, so it
   * needs no object address.
   */
  public final static native float shortestAngleDiff(float jarg1, float jarg2);
  /**
   * Private, and called once from the static block during class initialization. The SwigDirector_
   * methods below are the Java targets that native code calls for upcalls, so their names and
   * signatures must stay as they are.
   */
  private final static native void swig_module_init();

  static {
    // Only the library load and the logging setup are inside the try. Any Throwable from them is
    // caught and dropped, so class initialization continues to swig_module_init, which is outside
    // the try.
    try {
        // Loads the library by its short name; the platform maps that name to a file in its own
        // way, such as a lib prefix and .so suffix on Linux and Android.
        System.loadLibrary("hawiinav");
        LogJavaInit();
    } catch (Throwable ignored) {
    }

    // Runs whatever happened in the try. Being native, it throws UnsatisfiedLinkError if no loaded
    // library provides it. That error, raised during static initialization, leaves the class
    // unusable for the rest of the process, and later uses throw NoClassDefFoundError.
    swig_module_init();
  }
  /**
   * Upcall target: native code calls this static method with the Java object and the event's
   * address. A zero address becomes null; otherwise the event is wrapped with false as the
   * ownership flag, so the Java proxy does not own the native event. The same wrapping applies to
   * each event upcall that follows.
   */
  public static void SwigDirector_EventCallback_onArriveEvent(EventCallback jself, long jarg1) {
                jself.onArriveEvent((jarg1 == 0) ? null : new ArriveEvent(jarg1, false));
                } public static void SwigDirector_EventCallback_onDestinationEvent(EventCallback jself, long jarg1) {
                jself.onDestinationEvent((jarg1 == 0) ? null : new DestinationEvent(jarg1, false));
                } public static void SwigDirector_EventCallback_onMatchEvent(EventCallback jself, long jarg1) {
                jself.onMatchEvent((jarg1 == 0) ? null : new MatchEvent(jarg1, false));
                } public static void SwigDirector_EventCallback_onIntersectionEvent(EventCallback jself, long jarg1) {
                jself.onIntersectionEvent((jarg1 == 0) ? null : new IntersectionEvent(jarg1, false));
                } public static void SwigDirector_EventCallback_onRouteEvent(EventCallback jself, long jarg1) {
                jself.onRouteEvent((jarg1 == 0) ? null : new RouteEvent(jarg1, false));
                } public static void SwigDirector_EventCallback_onToastEvent(EventCallback jself, long jarg1) {
                jself.onToastEvent((jarg1 == 0) ? null : new ToastEvent(jarg1, false));
                } public static void SwigDirector_EventCallback_onVoiceEvent(EventCallback jself, long jarg1) {
                jself.onVoiceEvent((jarg1 == 0) ? null : new VoiceEvent(jarg1, false));
                } public static void SwigDirector_EventCallback_onYawEvent(EventCallback jself, long jarg1) {
                jself.onYawEvent((jarg1 == 0) ? null : new YawEvent(jarg1, false));
                } public static void SwigDirector_EventCallback_originOpeningEvent(EventCallback jself, long jarg1) {
                jself.originOpeningEvent((jarg1 == 0) ? null : new OriginOpeningEvent(jarg1, false));
                } public static void SwigDirector_Helper_doPost(Helper jself, long jarg1, String jarg2, long jarg3, int jarg4) {
                // Each of the two addresses is tested for zero on its own before wrapping, and
                // both wrappers get ownership false. The String and the int pass through
                // unchanged. The buffer reaches Java as an opaque SWIGTYPE_p_unsigned_char handle,
                // not as a Java array.
                jself.doPost((jarg1 == 0) ? null : new HttpResponser(jarg1, false), jarg2, (jarg3 == 0) ? null : new SWIGTYPE_p_unsigned_char(jarg3, false), jarg4);
                } public static void SwigDirector_Helper_release(Helper jself) {
                jself.release();
                } public static void SwigDirector_Helper_report(Helper jself, String jarg1, long jarg2) {
                // Differs from the event upcalls in two ways. There is no zero test, so the
                // override always gets a ReportItemList proxy. The ownership flag is true, so that
                // proxy owns the native list, and it remains the Java side's to keep or free after
                // report returns.
                jself.report(jarg1, new ReportItemList(jarg2, true));
                } public static void SwigDirector_Helper_scheduleStart(Helper jself, String jarg1, long jarg2, int jarg3) {
                // The TimerTask is wrapped with ownership false and the int passes through
                // unchanged. A proxy kept for a later run call does not own the task's native
                // memory.
                jself.scheduleStart(jarg1, (jarg2 == 0) ? null : new TimerTask(jarg2, false), jarg3);
                } public static void SwigDirector_Helper_scheduleStop(Helper jself, String jarg1) {
                jself.scheduleStop(jarg1);
                } public static void SwigDirector_LifecycleCallback_onStatusChanged(LifecycleCallback jself, int jarg1, int jarg2) {
                // The lifecycle upcalls carry only ints, so they forward them straight to the
                // override with no wrapping or null checks.
                jself.onStatusChanged(jarg1, jarg2);
                } public static void SwigDirector_LifecycleCallback_onViewModelChanged(LifecycleCallback jself, int jarg1) {
                jself.onViewModelChanged(jarg1);
                } public static void SwigDirector_LifecycleCallback_onStart(LifecycleCallback jself) {
                jself.onStart();
                } public static void SwigDirector_LifecycleCallback_onStop(LifecycleCallback jself) {
                jself.onStop();
                } public static void SwigDirector_LifecycleCallback_onNaviStatusChanged(LifecycleCallback jself, int jarg1) {
                jself.onNaviStatusChanged(jarg1);
                } public static long SwigDirector_ResourceLoader_loadBitmapByKey(ResourceLoader jself, String jarg1) {
                // The override's Bitmap goes back to native code only as the address from
                // Bitmap.getCPtr. The Java proxy itself stays on the Java side, so whether it
                // remains reachable after this return is up to the override.
                Bitmap jresult = jself.loadBitmapByKey(jarg1); return Bitmap.getCPtr(jresult);
                } public static long SwigDirector_ResourceLoader_loadBitmap__SWIG_0(ResourceLoader jself, String jarg1) {
                Bitmap jresult = jself.loadBitmap(jarg1); return Bitmap.getCPtr(jresult);
                } public static long SwigDirector_ResourceLoader_loadBitmap__SWIG_1(ResourceLoader jself, String jarg1, long jarg2) {
                // The content list arrives like report's list: wrapped with ownership true and
                // without a zero test. Java overload resolution sends this two-argument form to
                // loadBitmap(String, BitmapContentList).
                Bitmap jresult = jself.loadBitmap(jarg1, new BitmapContentList(jarg2, true)); return Bitmap.getCPtr(jresult);
                } public static void SwigDirector_RideSearchCallback_onBegin(RideSearchCallback jself, int jarg1) {
                jself.onBegin(jarg1);
                } public static void SwigDirector_RideSearchCallback_onRetry(RideSearchCallback jself, int jarg1) {
                jself.onRetry(jarg1);
                } public static void SwigDirector_RideSearchCallback_onFinish(RideSearchCallback jself, long jarg1, long jarg2) {
                // Both arguments are tested for zero separately, so either one may reach the
                // override as null while the other is set.
                jself.onFinish((jarg1 == 0) ? null : new RideSearchRequest(jarg1, false), (jarg2 == 0) ? null : new RideSearchResponse(jarg2, false));
                } public static void SwigDirector_SearchCallback_onBegin(SearchCallback jself, int jarg1) {
                jself.onBegin(jarg1);
                } public static void SwigDirector_SearchCallback_onRetry(SearchCallback jself, int jarg1) {
                jself.onRetry(jarg1);
                } public static void SwigDirector_SearchCallback_onFinish(SearchCallback jself, long jarg1, long jarg2) {
                // Same shape as the ride version, but with SearchRequest and SearchResponse
                // proxies. Each is null when its address is zero and is otherwise wrapped without
                // ownership.
                jself.onFinish((jarg1 == 0) ? null : new SearchRequest(jarg1, false), (jarg2 == 0) ? null : new SearchResponse(jarg2, false));
                }
}
