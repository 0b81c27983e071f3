package com.zenvinia.onecar.utils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomGsonTypeAdapter extends TypeAdapter<Object> {

    public final TypeAdapter<Object> gsonObjectAdapter = new Gson().getAdapter(Object.class);

    @Override
    public Object read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        switch (token) {
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<Object>();
                in.beginArray();
                while (in.hasNext()) {
                    list.add(read(in));
                }
                in.endArray();
                return list;

            case BEGIN_OBJECT:
                Map<String, Object> map = new LinkedTreeMap<String, Object>();
                in.beginObject();
                while (in.hasNext()) {
                    map.put(in.nextName(), read(in));
                }
                in.endObject();
                return map;

            case STRING:
                return in.nextString();

            case NUMBER:
                double dNum = in.nextDouble();

				/*
                 * Values beyond the long range are returned as doubles
				 */
                if (dNum > 9223372036854775807.0) {
                    return dNum;
                }

				/*
                 * Check for int values
				 * If a number doesn't have a floating point value, it's an integer
				 * - No way to do this with JSON but inspecting the decimal value
				 */
                long lNum = (long) dNum;
                if (dNum == (double) lNum) {
				/*
				 * Check to see if it'll fit in an int
				 */
                    if (lNum >= Integer.MIN_VALUE && lNum <= Integer.MAX_VALUE) {
                        int iNum = (int) lNum;
                        return iNum;
                    }
                    return lNum;
                }

				/*
                 * Not a whole number: return the double
				 */
                return dNum;

            case BOOLEAN:
                return in.nextBoolean();

            case NULL:
                in.nextNull();
                return null;

            case END_DOCUMENT:
            case END_ARRAY:
            case END_OBJECT:

            case NAME:
            default:
                return null;
        }

    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        gsonObjectAdapter.write(out, value);
    }
}
