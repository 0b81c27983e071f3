/*
 * Holds the survey page url read from a response, after the base class has parsed it.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

/**
 * 调查问卷信息
 */
public class CarQuestionNaire extends BaseObject {
    private static final long serialVersionUID = 1L;

    public String url;

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        // A missing "url" key gives "".
        url = json.optString("url");
    }

    @Override
    public String toString() {
        // For a url of null the result is CarQuestionNaire{url='null'}.
        final StringBuilder sb = new StringBuilder("CarQuestionNaire{");
        sb.append("url='").append(url).append('\'');
        sb.append('}');
        return sb.toString();
    }


}
