package com.didichuxing.omega.sdk.common.record;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A batch of events to upload together, with batch-level fields such as "seq". */
public class EventsRecord {

    private final List<Event> events = new ArrayList<>();
    private final Map<String, Object> fields = new LinkedHashMap<>();

    public void addEvent(Event event) {
        events.add(event);
    }

    public List<Event> getEvents() {
        return events;
    }

    public void put(String key, Object value) {
        fields.put(key, value);
    }

    public Object get(String key) {
        return fields.get(key);
    }

    public String toJson() {
        JSONObject o = new JSONObject();
        try {
            for (Map.Entry<String, Object> e : fields.entrySet()) {
                o.put(e.getKey(), e.getValue());
            }
            JSONArray arr = new JSONArray();
            for (Event e : events) {
                arr.put(new JSONObject(e.toJson()));
            }
            o.put("events", arr);
        } catch (JSONException ignored) {
        }
        return o.toString();
    }
}
