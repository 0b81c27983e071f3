/*
 * Describes the tag shown beside a car type. parse reads the label text and colors, an optional
 * service protocol and new-order notice, and the carpool tag title, type and icon. Fields are
 * package-private. Text, colors, protocol and notice have getters and chainable setters that
 * return this. The carpool tag fields have getters only, so parse is the only place in this class
 * that fills them.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

/**
 * <p>
 * 该实体类用来描述车型旁边的Tag信息
 * </p>
 *
 */
public class CarTypeExtraTag extends BaseObject {

    /**
     * 标签文字
     */
    String text;
    /**
     * 标签文字颜色
     */
    String textColor;
    /**
     * 标签背景色
     */
    String backgroundColor;

    /**
     * These three have no setters and are filled only by parse.
     */
    String    carpoolTagText;
    int       tagType;
    String    tagUrl;
    /**
     * 服务协议
     */
    ServiceProtocal serviceProtocal;

    NewOrderNotice newOrderNotice;

    @Override
    protected void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject == null) {
            return;
        }
        text = jsonObject.optString("text");
        textColor = jsonObject.optString("text_color");
        backgroundColor = jsonObject.optString("background_color");
        // The nested object is created only when the key exists, otherwise the field keeps its
        // earlier value. If the key holds something other than an object, optJSONObject returns
        // null and that null is what the nested parse receives.
        if (jsonObject.has("service_protocal")) {
            serviceProtocal = new ServiceProtocal();
            serviceProtocal.parse(jsonObject.optJSONObject("service_protocal"));
        }
        if (jsonObject.has("neworder_notice")) {
            newOrderNotice = new NewOrderNotice();
            newOrderNotice.parse(jsonObject.optJSONObject("neworder_notice"));
        }

        // The keys differ from the field names: "title" feeds carpoolTagText, "type" feeds tagType
        // (0 when missing), and "icon" feeds tagUrl.
        carpoolTagText = jsonObject.optString("title");
        tagType = jsonObject.optInt("type");
        tagUrl = jsonObject.optString("icon");
    }

    public String getText() {
        return text;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public ServiceProtocal getServiceProtocal() {
        return serviceProtocal;
    }

    /**
     * Each setter returns this, so calls chain, as in
     * setText(a).setTextColor(b).setBackgroundColor(c).
     */
    public CarTypeExtraTag setText(String text) {
        this.text = text;
        return this;
    }

    public CarTypeExtraTag setTextColor(String textColor) {
        this.textColor = textColor;
        return this;
    }

    public CarTypeExtraTag setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public CarTypeExtraTag setServiceProtocal(ServiceProtocal serviceProtocal) {
        this.serviceProtocal = serviceProtocal;
        return this;
    }

    public NewOrderNotice getNewOrderNotice() {
        return newOrderNotice;
    }

    public CarTypeExtraTag setNewOrderNotice(NewOrderNotice newOrderNotice) {
        this.newOrderNotice = newOrderNotice;
        return this;
    }

    public String getCarpoolTagText() {
        return carpoolTagText;
    }

    public int getTagType() {
        return tagType;
    }

    public String getTagUrl() {
        return tagUrl;
    }
}
