/*
 * Reads a whole stream as text and parses it as a single org.json JSONArray.
 */
package com.didichuxing.foundation.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 反序列化为 {@link JSONArray} 对象。
 */
public class JSONArrayDeserializer extends AbstractDeserializer {
    @Override
    public Object deserialize(InputStream in) throws IOException {
        return parseArray(in);
    }
    
    private JSONArray parseArray(InputStream in) throws IOException {
        try {
            return new JSONArray(Streams.readText(new InputStreamReader(in)));
        } catch (JSONException e) {
            // JSON errors, including text that is not an array, are rethrown as IOException, the
            // only checked exception deserialize declares.
            throw new IOException(e);
        }
    }
}
