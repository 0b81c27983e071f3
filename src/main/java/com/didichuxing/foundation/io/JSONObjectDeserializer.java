/*
 * Reads a whole stream as text and parses it as a single org.json JSONObject.
 */
package com.didichuxing.foundation.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 反序列化为 {@link JSONObject} 对象。
 */
public class JSONObjectDeserializer extends AbstractDeserializer {
    @Override
    public Object deserialize(InputStream in) throws IOException {
        return parseObject(in);
    }
    
    private JSONObject parseObject(InputStream in) throws IOException {
        try {
            // Text that is not a JSON object, including empty input, throws JSONException, which
            // is wrapped as IOException.
            return new JSONObject(Streams.readText(new InputStreamReader(in)));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
