/*
 * Holds a protocol link. parse fills url and text from keys of the same names, and each setter
 * returns this so calls chain, e.g. new ServiceProtocal().setUrl(u).setText(t).
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class ServiceProtocal extends BaseObject {
    private String url;
    private String text;

    @Override
    protected void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        // A null input leaves both fields null, while a missing key gives "".
        if (jsonObject != null) {
            url = jsonObject.optString("url");
            text = jsonObject.optString("text");
        }
    }

    public String getUrl() {
        return url;
    }

    public String getText() {
        return text;
    }

    public ServiceProtocal setUrl(String url) {
        this.url = url;
        return this;
    }

    public ServiceProtocal setText(String text) {
        this.text = text;
        return this;
    }
}
