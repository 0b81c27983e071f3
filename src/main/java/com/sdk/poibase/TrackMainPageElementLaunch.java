/*
 * Collects timing and location attributes for the map start-up sequence into one shared map and
 * sends them once, through Omega, as a map_element_show_time event. A single lazily created
 * instance holds the map. Each mark/record method writes its keys only while they are absent, so
 * the first value always wins. reportShowEvent fills each still-missing timing key with -1 and
 * tracks the event only on its first call; recordAnnotationUpdate also triggers it, so nothing
 * recorded afterwards is sent. The wrappers at the end only delegate to the synchronized methods.
 */
package com.sdk.poibase;

import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.record.Event;

import java.util.HashMap;
import java.util.Map;

public class TrackMainPageElementLaunch {
    /**
     * Created on the first getInstance call and never cleared, so the attributes and the reported
     * flag persist while the class stays loaded.
     */
    private static TrackMainPageElementLaunch instance;
    /**
     * Set once the event is tracked and never reset, so at most one event is ever sent.
     */
    private boolean reported = false;
    /**
     * Values are Long times, Double coordinates or Integer codes, plus the Integer -1 that
     * reportShowEvent puts in for a missing time. The map's contents at report time are what
     * putAllAttrs receives.
     */
    private Map<String, Object> attributes = new HashMap();

    private TrackMainPageElementLaunch() {
    }

    /**
     * Both the static synchronized modifier and the inner block lock the class object, so only one
     * thread at a time can create or read the instance.
     */
    public static synchronized TrackMainPageElementLaunch getInstance() {
        TrackMainPageElementLaunch trackMainPageElementLaunch;
        synchronized (TrackMainPageElementLaunch.class) {
            if (instance == null) {
                instance = new TrackMainPageElementLaunch();
            }
            trackMainPageElementLaunch = instance;
        }
        return trackMainPageElementLaunch;
    }

    /**
     * Logs every call but stores only the first time seen for a key. For example, markTime("x") at
     * 100 and again at 250 logs both and keeps x=100.
     */
    public final synchronized void markTime(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        L.logInfo("Track", "%s=%s", str, Long.valueOf(currentTimeMillis));
        if (!this.attributes.containsKey(str)) {
            this.attributes.put(str, Long.valueOf(currentTimeMillis));
        }
    }

    /**
     * Like the other map marks, this stores the current clock once, and a second call leaves the
     * first value.
     */
    public final synchronized void markMapCreateTime() {
        if (this.attributes.get("map_create_time") == null) {
            this.attributes.put("map_create_time", Long.valueOf(System.currentTimeMillis()));
        }
    }

    public final synchronized void markMapInitializeTime() {
        if (this.attributes.get("map_initialize_time") == null) {
            this.attributes.put("map_initialize_time", Long.valueOf(System.currentTimeMillis()));
        }
    }

    public final synchronized void markMapShowTime() {
        if (this.attributes.get("map_show_time") == null) {
            this.attributes.put("map_show_time", Long.valueOf(System.currentTimeMillis()));
        }
    }

    /**
     * The first vendor id given is kept, and later ids are ignored.
     */
    public final synchronized void setMapVendor(int i) {
        if (this.attributes.get("map_vendor") == null) {
            this.attributes.put("map_vendor", Integer.valueOf(i));
        }
    }

    /**
     * Only the lng key is checked, but all three keys are written together, so they always
     * describe the same first fix. d is stored as longitude and d2 as latitude.
     */
    public final synchronized void recordFirstLocation(double d, double d2) {
        if (this.attributes.get("loc_first_show_lng") == null) {
            this.attributes.put("loc_first_show_lng", Double.valueOf(d));
            this.attributes.put("loc_first_show_lat", Double.valueOf(d2));
            this.attributes.put("loc_first_show_time", Long.valueOf(System.currentTimeMillis()));
        }
    }

    /**
     * Unlike the location record, the timestamp here comes from the caller (j) rather than from
     * the clock.
     */
    public final synchronized void recordPinRequest(double d, double d2, long j) {
        if (this.attributes.get("pin_request_lng") == null) {
            this.attributes.put("pin_request_lng", Double.valueOf(d));
            this.attributes.put("pin_request_lat", Double.valueOf(d2));
            this.attributes.put("pin_request_time", Long.valueOf(j));
        }
    }

    public final synchronized void recordPinResponse(double d, double d2, int i, long j) {
        if (this.attributes.get("pin_response_lng") == null) {
            this.attributes.put("pin_response_lng", Double.valueOf(d));
            this.attributes.put("pin_response_lat", Double.valueOf(d2));
            this.attributes.put("pin_response_state", Integer.valueOf(i));
            this.attributes.put("pin_response_time", Long.valueOf(j));
        }
    }

    /**
     * Arguments arrive as (lng, lat), but the latitude key is written first and used as the guard;
     * both keys are still set together, once.
     */
    public final synchronized void recordPinResult1(double d, double d2) {
        if (this.attributes.get("pin_result_lat1") == null) {
            this.attributes.put("pin_result_lat1", Double.valueOf(d2));
            this.attributes.put("pin_result_lng1", Double.valueOf(d));
        }
    }

    public final synchronized void recordPinResult2(double d, double d2) {
        if (this.attributes.get("pin_result_lat2") == null) {
            this.attributes.put("pin_result_lat2", Double.valueOf(d2));
            this.attributes.put("pin_result_lng2", Double.valueOf(d));
        }
    }

    public final synchronized void recordPinResult3(double d, double d2) {
        if (this.attributes.get("pin_result_lat3") == null) {
            this.attributes.put("pin_result_lat3", Double.valueOf(d2));
            this.attributes.put("pin_result_lng3", Double.valueOf(d));
        }
    }

    /**
     * Calls reportShowEvent on every invocation, even when the annotation keys were already set.
     * Because reported guards the send, only the first call produces an event.
     */
    public final synchronized void recordAnnotationUpdate(double d, double d2, long j) {
        if (this.attributes.get("annotation_update_lng") == null) {
            this.attributes.put("annotation_update_lng", Double.valueOf(d));
            this.attributes.put("annotation_update_lat", Double.valueOf(d2));
            this.attributes.put("annotation_update_time", Long.valueOf(j));
        }
        reportShowEvent();
    }

    /**
     * The response code and its clock time are stored together, only for the first response.
     */
    public final synchronized void recordLocationPoiResponse(int i) {
        if (this.attributes.get("locationpoi_response_code") == null) {
            this.attributes.put("locationpoi_response_code", Integer.valueOf(i));
            this.attributes.put("locationpoi_response_time", Long.valueOf(System.currentTimeMillis()));
        }
    }

    // Fills missing timestamps with -1 and sends the event only once.
    public final synchronized void reportShowEvent() {
        // Each missing timing key becomes -1, so the event always carries all ten timing keys. The
        // filler stays in the map: if markMapShowTime runs after a report, map_show_time is
        // already -1 and stays -1.
        if (this.attributes.get("map_create_time") == null) {
            this.attributes.put("map_create_time", -1);
        }
        if (this.attributes.get("map_initialize_time") == null) {
            this.attributes.put("map_initialize_time", -1);
        }
        if (this.attributes.get("loc_first_show_time") == null) {
            this.attributes.put("loc_first_show_time", -1);
        }
        if (this.attributes.get("map_show_time") == null) {
            this.attributes.put("map_show_time", -1);
        }
        if (this.attributes.get("pin_request_time") == null) {
            this.attributes.put("pin_request_time", -1);
        }
        if (this.attributes.get("pin_response_time") == null) {
            this.attributes.put("pin_response_time", -1);
        }
        if (this.attributes.get("annotation_update_time") == null) {
            this.attributes.put("annotation_update_time", -1);
        }
        // add_productid_time, loc_first_err_time and internal_map_initialized_time have no
        // dedicated setter here. Only markTime or trackEventInfo with that exact key can fill them
        // before the report.
        if (this.attributes.get("add_productid_time") == null) {
            this.attributes.put("add_productid_time", -1);
        }
        if (this.attributes.get("loc_first_err_time") == null) {
            this.attributes.put("loc_first_err_time", -1);
        }
        if (this.attributes.get("internal_map_initialized_time") == null) {
            this.attributes.put("internal_map_initialized_time", -1);
        }
        // The -1 fill above runs on every call, but the event is built and tracked only while
        // reported is false.
        if (!this.reported) {
            Event newEvent = Omega.newEvent("map_element_show_time");
            newEvent.putAllAttrs(this.attributes);
            newEvent.putNetType();
            Omega.trackEvent(newEvent);
            this.reported = true;
        }
    }

    // The names below are the ones the map flow and the departure task call; each does the same
    // as the record/mark method it names.

    /** Same as markMapCreateTime: the map view started initialising. */
    public final void onMapInitStart() {
        markMapCreateTime();
    }

    /** Same as markMapInitializeTime: the map finished initialising. */
    public final void onMapInitEnd() {
        markMapInitializeTime();
    }

    /** Same as reportShowEvent. */
    public final void report() {
        reportShowEvent();
    }

    /** Same as markTime: records when the named launch event (e.g. loc_start_time) first happened. */
    public final void trackEventInfo(String key) {
        markTime(key);
    }

    /**
     * The track* wrappers are not synchronized themselves; the record methods they call take the
     * lock.
     */
    public final void trackPinRequest(double lng, double lat, long time) {
        recordPinRequest(lng, lat, time);
    }

    public final void trackPinResponse(double lng, double lat, int state, long time) {
        recordPinResponse(lng, lat, state, time);
    }

    /**
     * The three result slots are independent, and each keeps its own first value. Calling
     * trackPinSuccessResult1 twice does not move the second point into slot 2.
     */
    public final void trackPinSuccessResult1(double lng, double lat) {
        recordPinResult1(lng, lat);
    }

    public final void trackPinSuccessResult2(double lng, double lat) {
        recordPinResult2(lng, lat);
    }

    public final void trackPinSuccessResult3(double lng, double lat) {
        recordPinResult3(lng, lat);
    }
}
