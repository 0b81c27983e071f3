package com.zenvinia.travel.psnger.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Stands in for the missing com.zenvinia.travel.psnger.gson.PostProcessableFactory: after Gson reads
 * a PostProcessable model it calls gsonPostProcess() and returns that result instead.
 */
public class PostProcessableFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        if (!PostProcessable.class.isAssignableFrom(type.getRawType())) {
            return null;
        }
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @SuppressWarnings("unchecked")
            @Override
            public T read(JsonReader in) throws IOException {
                T value = delegate.read(in);
                if (value instanceof PostProcessable) {
                    Object processed = ((PostProcessable<?>) value).gsonPostProcess();
                    return (T) processed;
                }
                return value;
            }
        };
    }
}
