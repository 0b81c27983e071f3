package com.didichuxing.omega.sdk.common.record;

import android.content.Context;
import android.os.Build;

import com.didichuxing.foundation.util.NetworkUtil;
import com.didichuxing.omega.sdk.common.collector.PersistentInfoCollector;
import com.didichuxing.omega.sdk.common.utils.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** One analytics event: id, optional label, sequence number, time and attributes. */
public class Event {

    private final String eventId;
    private final String label;
    private final Map<String, Object> attrs = Collections.synchronizedMap(new LinkedHashMap<String, Object>());
    private long seq;
    private long time;

    public Event(String eventId) {
        this(eventId, null);
    }

    public Event(String eventId, String label) {
        this(eventId, label, PersistentInfoCollector.getSeqSafe(), System.currentTimeMillis());
    }

    /** A stored event read back keeps its own number and time and takes no new number. */
    private Event(String eventId, String label, long seq, long time) {
        this.eventId = eventId;
        this.label = label;
        this.seq = seq;
        this.time = time;
    }

    public String getEventId() {
        return eventId;
    }

    public String getLabel() {
        return label;
    }

    public long getSeq() {
        return seq;
    }

    public long getTime() {
        return time;
    }

    public void putAttr(String key, Object value) {
        if (key != null) {
            if (value == null) {
                attrs.remove(key);
            } else {
                attrs.put(key, value);
            }
        }
    }

    public void putAttribute(String key, Object value) {
        putAttr(key, value);
    }

    /** Short name of {@link #putAttr}. */
    public void a(String key, Object value) {
        putAttr(key, value);
    }

    public void putAllAttrs(Map<String, ?> map) {
        if (map != null) {
            for (Map.Entry<String, ?> e : map.entrySet()) {
                putAttr(e.getKey(), e.getValue());
            }
        }
    }

    public Object getAttr(String key) {
        return attrs.get(key);
    }

    public Map<String, Object> getAllAttrs() {
        return attrs;
    }

    /** The attribute map itself (changes show in the event). */
    public Map<String, Object> eventMap() {
        return attrs;
    }

    public void putNetType() {
        Context c = CommonUtil.getContext();
        if (c != null) {
            putAttr("net", NetworkUtil.getNetworkType(c));
        }
    }

    public void putBaseAttributes() {
        Context c = CommonUtil.getContext();
        if (c != null) {
            putAttr("pkg", c.getPackageName());
        }
        putAttr("av", CommonUtil.getAppVersion());
        putAttr("oid", PersistentInfoCollector.getOmegaId());
        putAttr("city", CommonUtil.getCityId());
    }

    public void putDeviceAttributes() {
        putAttr("os", "Android");
        putAttr("osv", Build.VERSION.RELEASE);
        putAttr("model", Build.MODEL);
        putAttr("brand", Build.BRAND);
    }

    public void putNetworkAttributes() {
        putNetType();
    }

    /** The app's heap now: used and max, in kB. */
    public void putMemInfo() {
        Runtime rt = Runtime.getRuntime();
        putAttr("mem_used", (rt.totalMemory() - rt.freeMemory()) / 1024);
        putAttr("mem_max", rt.maxMemory() / 1024);
    }

    public String toJson() {
        JSONObject o = new JSONObject();
        try {
            o.put("e", eventId);
            if (label != null) {
                o.put("l", label);
            }
            o.put("seq", seq);
            o.put("ts", time);
            JSONObject a = new JSONObject();
            synchronized (attrs) {
                for (Map.Entry<String, Object> e : attrs.entrySet()) {
                    Object v = e.getValue();
                    a.put(e.getKey(), v instanceof Map ? new JSONObject((Map<?, ?>) v) : JSONObject.wrap(v));
                }
            }
            o.put("attrs", a);
        } catch (JSONException ignored) {
        }
        return o.toString();
    }

    /** An event read back from {@link #toJson()}, or null for bad text. */
    public static Event fromJson(String json) {
        try {
            JSONObject o = new JSONObject(json);
            Event ev = new Event(o.getString("e"), o.has("l") ? o.optString("l") : null,
                    o.optLong("seq"), o.optLong("ts"));
            JSONObject a = o.optJSONObject("attrs");
            if (a != null) {
                for (Iterator<String> it = a.keys(); it.hasNext(); ) {
                    String k = it.next();
                    ev.attrs.put(k, a.get(k));
                }
            }
            return ev;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return toJson();
    }
}
