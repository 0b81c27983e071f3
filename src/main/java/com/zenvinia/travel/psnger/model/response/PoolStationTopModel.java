/*
 * Wraps the response's station_info object in a FlierPoolStationModel, which parses it itself;
 * stationModel stays null unless that object is present.
 */
package com.zenvinia.travel.psnger.model.response;

import com.didi.map.flow.model.FlierPoolStationModel;
import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

/**
 * 拼车车站顶部信息
 */
public class PoolStationTopModel extends BaseObject {

    public FlierPoolStationModel stationModel;

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject == null) {
            return;
        }
        if (!jsonObject.has("station_info")) {
            return;
        }
        JSONObject object = jsonObject.optJSONObject("station_info");
        // has() can be true while the value is not an object, such as a string or JSON null, and
        // then optJSONObject returns null.
        if (object == null) {
            return;
        }
        stationModel = new FlierPoolStationModel();
        stationModel.parse(object);
    }
}
