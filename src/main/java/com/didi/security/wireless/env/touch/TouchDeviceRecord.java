/*
 * Immutable description of one input device, shared by every touch event from that device and
 * written out as JSON.
 */
package com.didi.security.wireless.env.touch;

import org.json.JSONException;
import org.json.JSONObject;

final class TouchDeviceRecord {
    /**
     * All fields null, so toJson returns an empty object for it.
     */
    public static final TouchDeviceRecord UNKNOWN = new TouchDeviceRecord(null, null, null, null, null);

    public final Integer id;
    public final String name;
    public final Integer sources;
    public final String descriptor;
    public final Boolean isExternal;

    public TouchDeviceRecord(
        Integer id,
        String name,
        Integer sources,
        String descriptor,
        Boolean isExternal
    ) {
        this.id = id;
        this.name = name;
        this.sources = sources;
        this.descriptor = descriptor;
        this.isExternal = isExternal;
    }

    /**
     * A null id yields an empty object; otherwise values go out as strings, and isExt is left out
     * when isExternal is null, as below API 29.
     */
    public final JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        if (id == null) {
            return jsonObject;
        }

        try {
            jsonObject.put("id", String.valueOf(id));
            jsonObject.put("name", name);
            jsonObject.put("resource", String.valueOf(sources));
            jsonObject.put("desc", descriptor);

            if (isExternal != null) {
                jsonObject.put("isExt", Boolean.toString(isExternal));
            }
        } catch (JSONException ignored) {
        }

        return jsonObject;
    }
}
