/*
 * Turns the params map into JSON text bytes on the first load and reuses those bytes on later
 * calls.
 */
package com.didichuxing.foundation.io;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;

public final class JSONSerializerRabbit extends BytesSerializerRabbit {

    public JSONSerializerRabbit(Map params) {
        super(params);
    }

    @Override
    public final void load() throws IOException {
        // Bytes built by an earlier call are kept, so getLength followed by openStream encodes
        // only once.
        if (bytes != null) {
            return;
        }

        try {
            String json = JSON.toJson(params);
            // getBytes without arguments uses the platform default charset.
            bytes = json.getBytes();
        } catch (JSONException ex) {
            throw new IOException(ex);
        }
    }
}
