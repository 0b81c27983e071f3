package com.didi.safety.onesdk.util;

import android.content.Context;

import com.didichuxing.dfbasesdk.utils.BitmapUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** JPEG helpers of the upload path. */
public class JpgUtils {

    /**
     * Writes the session id into the JPEG's metadata (user comment, as JSON). Returns the input
     * unchanged when it is empty or the metadata cannot be built.
     */
    public static byte[] addJpgSessionId(Context context, byte[] jpeg, String sessionId) {
        if (jpeg == null || jpeg.length == 0) {
            return jpeg;
        }
        try {
            JSONObject metadata = new JSONObject();
            metadata.put("sessionId", sessionId);
            return BitmapUtils.addJpegMetadata(context, jpeg, metadata.toString());
        } catch (JSONException e) {
            return jpeg;
        }
    }
}
