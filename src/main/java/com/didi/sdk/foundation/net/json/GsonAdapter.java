/*
 * Holds one shared Gson whose type adapters are chosen by a bit mask from NetJsonAdapterApollo.
 * The static initializer builds it once. getGson rereads the mask on every call and rebuilds only
 * when it differs from configVersion, the mask last applied. When the config is not allowed, the
 * mask counts as 0 and a plain Gson is used. The String, collection and org.json adapters share
 * one JsonParser per build.
 */
package com.didi.sdk.foundation.net.json;

import com.didi.sdk.business.api.LogService;
import com.didi.sdk.foundation.net.apollo.NetJsonAdapterApollo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class GsonAdapter {

    public interface GsonFetcher {
        Gson get();
    }

    private static Gson gson;
    private static int configVersion;

    static {
        NetJsonAdapterApollo apollo = NetJsonAdapterApollo.obtain();
        applyConfig(apollo);
    }

    static Gson getGson() {
        NetJsonAdapterApollo apollo = NetJsonAdapterApollo.obtain();
        int config = 0;
        // Example: allowed with mask 10 while configVersion is 2 triggers a rebuild; not allowed
        // while configVersion is already 0 keeps the current instance.
        if (apollo.allow()) {
            config = apollo.getAdapterFlags();
        }
        if (config != configVersion) {
            applyConfig(apollo);
        }
        return gson;
    }

    private static void applyConfig (NetJsonAdapterApollo apollo) {

        if (!apollo.allow()) {
            configVersion = 0;
            gson = new Gson();
            return;
        }

        configVersion = apollo.getAdapterFlags();
        GsonBuilder builder = new GsonBuilder();

        JsonParser jsonParser = new JsonParser();

        // Each bit adds adapters. Bits 2 boolean, 4 short, 8 int, 16 long, 32 float and 64 double
        // cover both boxed and primitive types. Bit 128 covers String, 16384 and 4096 the org.json
        // object and array, and 8192 and 2048 Gson's JsonObject and JsonArray.
        if (apollo.hasFlag(2)) {
            builder.registerTypeAdapter(Boolean.class, new BooleanAdapter());
            builder.registerTypeAdapter(boolean.class, new BooleanAdapter());
        }

        if (apollo.hasFlag(4)) {
            builder.registerTypeAdapter(Short.class, new ShortAdapter());
            builder.registerTypeAdapter(short.class, new ShortAdapter());
        }

        if (apollo.hasFlag(8)) {
            builder.registerTypeAdapter(Integer.class, new IntAdapter());
            builder.registerTypeAdapter(int.class, new IntAdapter());
        }

        if (apollo.hasFlag(16)) {
            builder.registerTypeAdapter(Long.class, new LongAdapter());
            builder.registerTypeAdapter(long.class, new LongAdapter());
        }

        if (apollo.hasFlag(32)) {
            builder.registerTypeAdapter(Float.class, new FloatAdapter());
            builder.registerTypeAdapter(float.class, new FloatAdapter());
        }

        if (apollo.hasFlag(64)) {
            builder.registerTypeAdapter(Double.class, new DoubleAdapter());
            builder.registerTypeAdapter(double.class, new DoubleAdapter());
        }

        if (apollo.hasFlag(128)) {
            builder.registerTypeAdapter(String.class, new StringAdapter(jsonParser));
        }

        if (apollo.hasFlag(16384)) {
            builder.registerTypeAdapter(JSONObject.class, new JSONObjectAdapterForSystem(jsonParser));
        }

        if (apollo.hasFlag(8192)) {
            builder.registerTypeAdapter(JsonObject.class, new JsonObjectAdapterForGson());
        }

        if (apollo.hasFlag(4096)) {
            builder.registerTypeAdapter(JSONArray.class, new JSONArrayAdapterForSystem(jsonParser));
        }

        if (apollo.hasFlag(2048)) {
            builder.registerTypeAdapter(JsonArray.class, new JsonArrayAdapterForGson());
        }

        // Hierarchy adapters also cover subtypes, so bits 256, 512 and 1024 apply to any List, Set
        // or Map implementation.
        if (apollo.hasFlag(256)) {
            builder.registerTypeHierarchyAdapter(List.class, new ListAdapter(jsonParser));
        }

        if (apollo.hasFlag(512)) {
            builder.registerTypeHierarchyAdapter(Set.class, new SetAdapter(jsonParser));
        }

        if (apollo.hasFlag(1024)) {
            // The fetcher reads the static field at call time, so the map adapter sees the Gson
            // assigned below, or a later rebuild, rather than a value captured now.
            builder.registerTypeHierarchyAdapter(Map.class, new MapAdapter(() -> getCachedGson(), jsonParser));
        }

        gson = builder.create();
    }

    private static Gson getCachedGson() {
        return gson;
    }

    /**
     * Logs at fatal level under the given prefix, naming the field type, the current field and the
     * path that failed to parse.
     */
    static void logParseError(String msgPrefix, String fieldType, String currentField, String targetFiled) {
        LogService.getInstance().logFatal(msgPrefix,
                "Exception in parse " + fieldType + ", watch out!!! "
                        + "current is "  + currentField +", path = " + targetFiled);
    }
}
