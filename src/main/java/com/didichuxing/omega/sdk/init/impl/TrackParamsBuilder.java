/*
 * Gathers tracking parameters in one raw map through chained calls; build copies them into a new
 * map, so later builder changes do not touch maps already returned.
 */
package com.didichuxing.omega.sdk.init.impl;

import java.util.HashMap;
import java.util.Map;

public class TrackParamsBuilder {

    public final HashMap params = new HashMap();

    public Map<String, String> build() {
        return new HashMap<String, String>(params);
    }

    public TrackParamsBuilder withContent(Map<String, String> c) {
        if (c != null && !c.isEmpty()) {
            // Null or empty content is ignored; keys already present are overwritten.
            params.putAll(c);
        }
        return this;
    }


    public TrackParamsBuilder withOMGSpm(String omgSpm) {
        params.put("omg_spm", omgSpm);
        return this;
    }

}
