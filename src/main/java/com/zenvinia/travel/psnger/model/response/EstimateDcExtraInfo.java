/*
 * Reads a route id and a route tag from JSON; a null object leaves routeId at 0 and routeTag null.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class EstimateDcExtraInfo extends BaseObject {
    public long routeId;
    public String routeTag;

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        if (null == json) {
            return;
        }
        routeId = json.optLong("route_id");
        routeTag = json.optString("route_tag");
    }
}
