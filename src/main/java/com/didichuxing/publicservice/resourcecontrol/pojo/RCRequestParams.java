/*
 * Plain carrier for the values sent with a resource request, plus a map for extra string
 * parameters.
 */
package com.didichuxing.publicservice.resourcecontrol.pojo;

import com.didichuxing.publicservice.general.ConstantUtils;

import java.util.HashMap;
import java.util.Map;

public class RCRequestParams {

    public String appKey;
    public ConstantUtils.AppId appId;
    public int cityId;
    public int departureCityId;
    public double lng;
    public double lat;
    public String token;
    public String country;


    /**
     * Created empty with each instance, so callers can put entries without a null check.
     */
    public Map<String, String> params = new HashMap<>();

    @Override
    public String toString() {
        // Leaves out departureCityId and the params map.
        return "RCRequestParams{" +
                "appKey='" + appKey + '\'' +
                ", appId=" + appId +
                ", cityId=" + cityId +
                ", lng=" + lng +
                ", lat=" + lat +
                ", token='" + token + '\'' +
                ", country='" + country + '\'' +
                '}';
    }
}
