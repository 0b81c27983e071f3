/*
 * Base class for the item models; its parse only forwards to BaseObject's parse.
 */
package com.zenvinia.onecar.lorretro.component.misoperation.model;

import com.zenvinia.sdk.push.http.BaseObject;

import org.json.JSONObject;

public class MisItemModel extends BaseObject {

    @Override
    protected void parse(JSONObject object) {
        super.parse(object);
    }
}
