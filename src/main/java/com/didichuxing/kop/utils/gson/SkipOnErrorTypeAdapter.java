/*
 * Reads JSON through a delegate adapter but turns any failure into a null result. The thrown error
 * is dropped, skipValue consumes what is left of the failed value, and the reader ends up past it
 * so parsing of the enclosing document can go on. Writing goes straight to the delegate.
 */
package com.didichuxing.kop.utils.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

class SkipOnErrorTypeAdapter<T> extends com.google.gson.TypeAdapter<T> {
    private final TypeAdapter<T> delegate;

    public SkipOnErrorTypeAdapter(TypeAdapter<T> delegate) {
        this.delegate = delegate;
    }

    /**
     * Consumes one whole value by recursing into arrays and objects; inside an object each loop
     * pass meets a NAME token, and that branch consumes the member name and then its value.
     */
    public static void skipValue(JsonReader in) throws IOException {
        // At the end of an array, object or document there is nothing to skip, so this returns
        // without consuming anything.
        if (!in.hasNext()) {
            return;
        }

        JsonToken peek = in.peek();
        if (peek == JsonToken.STRING) {
            in.nextString();
        } else if (peek == JsonToken.BEGIN_ARRAY) {
            in.beginArray();
            while (in.hasNext()) {
                skipValue(in);
            }
            in.endArray();
        } else if (peek == JsonToken.BEGIN_OBJECT) {
            in.beginObject();
            while (in.hasNext()) {
                skipValue(in);
            }
            in.endObject();
        } else if (peek == JsonToken.END_ARRAY) {
            in.endArray();
        } else if (peek == JsonToken.END_OBJECT) {
            in.endObject();
        } else if (peek == JsonToken.NUMBER) {
            // Numbers are taken as text, so no numeric conversion can fail or overflow while
            // skipping.
            in.nextString();
        } else if (peek == JsonToken.BOOLEAN) {
            in.nextBoolean();
        } else if (peek == JsonToken.NAME) {
            in.nextName();
            skipValue(in);
        } else if (peek == JsonToken.NULL) {
            in.nextNull();
        }
    }

    @Override
    public final T read(JsonReader in) throws IOException {
        // Stays null whenever the delegate throws.
        T value = null;
        try {
            value = delegate.read(in);
        } catch (Throwable ignored) {
            // Skipping resumes wherever the delegate stopped; e.g. if the delegate called
            // beginObject while the reader sat on a STRING, that call throws without consuming and
            // the string itself is skipped here, giving null.
            skipValue(in);
        }
        return value;
    }

    @Override
    public final void write(JsonWriter out, T value) throws IOException {
        delegate.write(out, value);
    }
}
