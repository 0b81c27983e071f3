/*
 * Parses a stream's text into whatever JSON value it starts with, using org.json's JSONTokener.
 */
package com.didichuxing.foundation.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONTokener;

/**
 * 反序列化 JSON 为对象。
 */
public class JSONDeserializer extends AbstractDeserializer<Object> {
    @Override
    public Object deserialize(InputStream in) throws IOException {
        JSONTokener tokener = new JSONTokener(Streams.readText(new InputStreamReader(in)));
        try {
            // nextValue reads only the first value, so text after it is ignored; empty input
            // raises JSONException, rethrown as IOException.
            return tokener.nextValue();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

}
