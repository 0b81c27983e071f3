/*
 * Describes a styled text banner: a text, a text colour, one or more background colours, an icon,
 * a link, and an optional ServiceProtocal read from its own nested object. equals and hashCode
 * compare the five display fields and leave serviceProtocal out, so two banners that differ only
 * in that object are equal.
 */
package com.zenvinia.travel.psnger.model.response;

import android.text.TextUtils;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import java.util.Arrays;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class TripCloudModel extends BaseObject {

    // 文案
    public String text;

    // 文案字体颜色
    public String textColor;

    // 背景色
    public String[] bgColor;

    // 前置图Icon
    public String iconUrl;

    // 跳转链接
    public String link;

    public ServiceProtocal serviceProtocal;

    @Override
    public void parse(JSONObject jSONObject) {
        super.parse(jSONObject);
        text = jSONObject.optString("text");
        textColor = jSONObject.optString("text_color");
        // "background_color" may be an array or a single string; optJSONArray returns null for a
        // string, which sends that form to the else branch.
        JSONArray optJSONArray = jSONObject.optJSONArray("background_color");
        if (optJSONArray != null) {
            int len = optJSONArray.length();
            bgColor = new String[len];
            for (int i = 0; i < len; i++) {
                String bgColorString = optJSONArray.optString(i);
                // Empty entries leave a null slot so positions stay aligned, e.g. ["#111", ""]
                // gives {"#111", null}.
                if (!TextUtils.isEmpty(bgColorString)) {
                    bgColor[i] = bgColorString;
                }
            }
        } else {
            String bgColorString = jSONObject.optString("background_color");
            // A single non-empty string becomes a one-element array; an empty or missing value
            // leaves bgColor unchanged.
            if (!TextUtils.isEmpty(bgColorString)) {
                bgColor = new String[]{bgColorString};
            }
        }
        JSONObject serviceProtocalObject = jSONObject.optJSONObject("service_protocal");
        if (serviceProtocalObject != null) {
            serviceProtocal = new ServiceProtocal();
            serviceProtocal.parse(serviceProtocalObject);
        }
        iconUrl = jSONObject.optString("icon");
        link = jSONObject.optString("link");
    }


    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        TripCloudModel that = (TripCloudModel) o;
        if (!Objects.equals(text, that.text))
            return false;
        if (!Objects.equals(textColor, that.textColor))
            return false;
        // Arrays.equals compares colours element by element in order, so {"#1", "#2"} and {"#2",
        // "#1"} differ.
        if (!Arrays.equals(bgColor, that.bgColor))
            return false;
        if (!Objects.equals(iconUrl, that.iconUrl))
            return false;
        return Objects.equals(link, that.link);
    }

    @Override
    public int hashCode() {
        // Combines the same five fields as equals with the usual 31 multiplier, so equal banners
        // get equal hash codes.
        int result = text != null ? text.hashCode() : 0;
        result = 31 * result + (textColor != null ? textColor.hashCode() : 0);
        result = 31 * result + Arrays.hashCode(bgColor);
        result = 31 * result + (iconUrl != null ? iconUrl.hashCode() : 0);
        result = 31 * result + (link != null ? link.hashCode() : 0);
        return result;
    }
}
