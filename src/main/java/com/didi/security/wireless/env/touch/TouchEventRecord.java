/*
 * Immutable snapshot of one MotionEvent with its pointers and device, written as JSON with short
 * keys; numbers go out as strings and pointer floats through TouchPointerRecord.formatFloat.
 */
package com.didi.security.wireless.env.touch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class TouchEventRecord  {
    public final String pageName;
    public final int action;
    /**
     * Id of the pointer that caused the action, or -1 when the action index was out of range.
     */
    public final int actionPointerId;
    /**
     * Wall-clock time when the event was recorded, not the MotionEvent's own time.
     */
    public final long timestamp;
    public final int source;
    public final int pointerCount;
    public final TouchPointerRecord[] pointers;
    public final TouchDeviceRecord device;

    public TouchEventRecord(
        String pageName,
        int action,
        int actionPointerId,
        long timestamp,
        int source,
        int pointerCount,
        TouchPointerRecord[] pointers,
        TouchDeviceRecord device
    ) {
        this.pageName = pageName;
        this.action = action;
        this.actionPointerId = actionPointerId;
        this.timestamp = timestamp;
        this.source = source;
        this.pointerCount = pointerCount;
        this.pointers = pointers;
        this.device = device;
    }

    /**
     * One object per pointer in array order; if a put fails, that pointer's partly filled object
     * is still added.
     */
    public final JSONArray pointersToJson() {
        JSONArray pointerRecordsJson = new JSONArray();
        for (TouchPointerRecord oneRecord: pointers) {
            JSONObject pointerJson = new JSONObject();
            try {
                pointerJson.put("fi", String.valueOf(oneRecord.pointerId));
                pointerJson.put("tp", String.valueOf(oneRecord.toolType));
                pointerJson.put("x", TouchPointerRecord.formatFloat(oneRecord.x));
                pointerJson.put("y", TouchPointerRecord.formatFloat(oneRecord.y));
                pointerJson.put("fc", TouchPointerRecord.formatFloat(oneRecord.pressure));
                pointerJson.put("mr", TouchPointerRecord.formatFloat(oneRecord.touchMajor));
                pointerJson.put("size", TouchPointerRecord.formatFloat(oneRecord.size));
                pointerJson.put("tm", TouchPointerRecord.formatFloat(oneRecord.touchMinor));
            } catch (JSONException ignored) {}
            pointerRecordsJson.put(pointerJson);
        }
        return pointerRecordsJson;
    }

    /**
     * A JSONException stops the remaining puts but returns the partly filled object. device must
     * not be null; the collector passes UNKNOWN when no device is known.
     */
    public final JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pg", pageName);
            jsonObject.put("ps", String.valueOf(action));
            jsonObject.put("psFi", String.valueOf(actionPointerId));
            jsonObject.put("ts", String.valueOf(timestamp));
            jsonObject.put("sc", String.valueOf(source));
            jsonObject.put("pc", String.valueOf(pointerCount));
            jsonObject.put("ops", pointersToJson());
            jsonObject.put("di", device.toJson());
        } catch (JSONException ignored) {}

        return jsonObject;
    }
}
