package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** The share texts of each platform channel ("channels" object: channel name to its texts). */
public class ScarShareChannel extends BaseObject {

    public final Map<String, ScarShareCommonModel> channels = new LinkedHashMap<>();

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        channels.clear();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONObject item = json.optJSONObject(key);
            if (item != null) {
                ScarShareCommonModel model = new ScarShareCommonModel();
                model.shareChannel = key;
                model.parse(item);
                channels.put(key, model);
            }
        }
    }

    public ScarShareCommonModel get(String channel) {
        return channels.get(channel);
    }
}
