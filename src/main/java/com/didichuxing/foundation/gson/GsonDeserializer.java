/*
 * Turns a JSON byte stream into an object of the configured type, using a Gson instance from
 * GsonAdapter.
 */
package com.didichuxing.foundation.gson;

import com.didichuxing.foundation.io.AbstractDeserializer;
import com.didichuxing.foundation.io.Streams;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

/**
 * {@link GsonDeserializer} 为可反序列化（基于 JSON）的对象实现反序列化逻辑。
 *
 * @param <T> 解码对象类型。
 */
public class GsonDeserializer<T> extends AbstractDeserializer<T> {

    private final GsonAdapter gsonAdapter = new GsonAdapter();

    protected GsonDeserializer() {
    }

    public GsonDeserializer(Type type) {
        super(type);
    }

    @Override
    public T deserialize(InputStream in) throws IOException {
        try {
            // The stream is read to its end as text in the platform default charset and is not
            // closed here. Syntax errors are rethrown as IOException, so callers see a single
            // failure type.
            return gsonAdapter.getGson().fromJson(Streams.readText(new InputStreamReader(in)), getType());
        } catch (JsonSyntaxException e) {
            throw new IOException(e);
        }
    }
}
