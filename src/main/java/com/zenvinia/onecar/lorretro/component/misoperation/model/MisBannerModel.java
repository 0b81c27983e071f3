/*
 * Unwraps a response: after the base parse, the object under data, when present, is parsed into a
 * new MisBannerItemModel; otherwise misBannerItemModel stays null.
 */
package com.zenvinia.onecar.lorretro.component.misoperation.model;

import com.zenvinia.sdk.push.http.BaseObject;

import org.json.JSONObject;

public class MisBannerModel extends BaseObject {

    public MisBannerItemModel misBannerItemModel;

    @Override
    protected void parse(JSONObject object) {
        super.parse(object);
        if (object == null) {
            return;
        }

        JSONObject data = object.optJSONObject("data");
        if (data != null) {
            misBannerItemModel = new MisBannerItemModel();
            misBannerItemModel.parse(data);
        }
    }
}
