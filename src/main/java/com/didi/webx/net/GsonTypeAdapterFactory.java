/*
 * Gson factory that wraps each type's normal adapter so that JSON which cannot be read or
 * converted gives null for that value instead of failing the whole parse. Reading first takes the
 * value as a JsonElement tree and then converts it with the delegate adapter. Writing goes
 * straight to the delegate unchanged.
 */
package com.didi.webx.net;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

class GsonTypeAdapterFactory implements TypeAdapterFactory {

    public GsonTypeAdapterFactory() {}

    @Override
    public final <T> TypeAdapter<T> create(Gson gson, final TypeToken<T> type) {
        // getDelegateAdapter skips this factory, so the wrapper does not wrap itself again.
        final TypeAdapter delegateAdapter = gson.getDelegateAdapter(this, type);
        final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);

        TypeAdapter<T> typeAdapter =  new TypeAdapter<T>() {
            @Override
            public final T read(JsonReader reader) throws IOException {
                // The value is read whole before the delegate sees it, so a failing delegate
                // cannot leave the reader misaligned.
                JsonElement element;
                try {
                    element = elementAdapter.read(reader);
                } catch (Throwable throwable) {
                    // After a failed read, the reader is moved past one pending name or value
                    // before null is returned.
                    if (reader.hasNext()) {
                        JsonToken peek = reader.peek();
                        if (peek == JsonToken.NAME) {
                            reader.nextName();
                        } else {
                            reader.skipValue();
                        }
                    }
                    return null;
                }
                try {
                    // A tree the delegate cannot convert, such as a string where an object is
                    // expected, also gives null.
                    return (T) delegateAdapter.fromJsonTree(element);
                } catch (Throwable throwable) {
                    return null;
                }
            }

            @Override
            public final void write(JsonWriter writer, T value) throws IOException {
                delegateAdapter.write(writer,value);
            }
        };

        return typeAdapter;
    }
}
