package com.didi.hummer.core.util;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Lenient Gson reading of numbers and booleans: a number or boolean field also accepts the value
 * as a string ("12", "1.5", "true"), an empty or unparsable string or null becomes 0 / false for
 * primitives and null for boxed types, and a boolean accepts 0/1.
 */
public class GsonTypeAdapterFactory implements TypeAdapterFactory {
    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        final Class<? super T> raw = type.getRawType();
        final boolean primitive = raw.isPrimitive();
        final boolean isBoolean = raw == boolean.class || raw == Boolean.class;
        final boolean isNumber = raw == int.class || raw == Integer.class || raw == long.class || raw == Long.class
                || raw == double.class || raw == Double.class || raw == float.class || raw == Float.class
                || raw == short.class || raw == Short.class || raw == byte.class || raw == Byte.class;
        if (!isBoolean && !isNumber) return null;
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                JsonToken token = in.peek();
                String text;
                if (token == JsonToken.NULL) {
                    in.nextNull();
                    text = null;
                } else if (token == JsonToken.STRING || token == JsonToken.NUMBER) {
                    text = in.nextString().trim();
                } else if (token == JsonToken.BOOLEAN) {
                    boolean b = in.nextBoolean();
                    text = isBoolean ? String.valueOf(b) : (b ? "1" : "0");
                } else {
                    in.skipValue();
                    text = null;
                }
                return (T) convert(text);
            }

            private Object convert(String text) {
                if (isBoolean) {
                    if (text == null || text.isEmpty()) return primitive ? Boolean.FALSE : null;
                    if ("true".equalsIgnoreCase(text)) return Boolean.TRUE;
                    if ("false".equalsIgnoreCase(text)) return Boolean.FALSE;
                    try {
                        return Double.parseDouble(text) != 0;
                    } catch (NumberFormatException e) {
                        return primitive ? Boolean.FALSE : null;
                    }
                }
                double d;
                try {
                    d = text == null || text.isEmpty() ? 0 : Double.parseDouble(text);
                } catch (NumberFormatException e) {
                    if (!primitive) return null;
                    d = 0;
                }
                if ((text == null || text.isEmpty()) && !primitive) return null;
                if (raw == int.class || raw == Integer.class) return (int) d;
                if (raw == long.class || raw == Long.class) {
                    try {
                        return Long.parseLong(text);
                    } catch (RuntimeException e) {
                        return (long) d;
                    }
                }
                if (raw == float.class || raw == Float.class) return (float) d;
                if (raw == short.class || raw == Short.class) return (short) d;
                if (raw == byte.class || raw == Byte.class) return (byte) d;
                return d;
            }
        };
    }
}
