/*
 * Gson adapter factory that lets objects post-process themselves after a read. Writes go straight
 * to the normal adapter. After a read, any PostProcessable result is replaced by the value its
 * gsonPostProcess returns. Because create never returns null, every type gets wrapped.
 */
package com.didi.map.flow.component.push.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class PostProcessableFactory implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {

        // getDelegateAdapter skips this factory, so the wrapped adapter does not call back into
        // create and recurse.
        final TypeAdapter<T> delegateAdapter = gson.getDelegateAdapter(this, type);

        return new TypeAdapter<T>() {
            @Override
            public final void write(JsonWriter writer, T object) throws IOException {
                delegateAdapter.write(writer, object);
            }

            @Override
            public final T read(JsonReader reader) throws IOException {
                T object = delegateAdapter.read(reader);
                if (object instanceof PostProcessable) {
                    return ((PostProcessable<T>) object).gsonPostProcess();
                } else {
                    return object;
                }
            }
        };
    }
}
