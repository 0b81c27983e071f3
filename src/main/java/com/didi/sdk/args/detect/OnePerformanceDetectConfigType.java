package com.didi.sdk.args.detect;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/** Gson type of the file depth scan task map. */
class OnePerformanceDetectConfigType extends TypeToken<Map<String, FileScanConfig>> {
    /**
     * The anonymous subtype keeps the generic map type available to Gson at runtime.
     */
    public OnePerformanceDetectConfigType() {
    }
}
