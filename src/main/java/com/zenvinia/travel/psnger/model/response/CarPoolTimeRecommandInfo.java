/*
 * Parses the carpool recommended-time popup. Top-level errmsg and content are read first. Order
 * type, departure range, title and the two labels come from the nested recommand_info object. Then
 * up to two buttons are read, left before right, and are kept only when ButtonInfo.isAvail accepts
 * them. Everything else is plain getters and setters over these private fields. The button list
 * has no setter and is filled only by parse.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 拼车时推荐时间的弹窗
 */
public class CarPoolTimeRecommandInfo extends BaseObject {

    private String errmsg;
    private String content;
    /**
     * Starts empty and is never reassigned, so getButtonInfos never returns null; parse appends to
     * it rather than replacing it.
     */
    private ArrayList<ButtonInfo> buttonInfos = new ArrayList<ButtonInfo>();
    private String departure_range;
    private int order_type;
    private String title;
    private String left_label;
    private String right_label;

    @Override
    protected void parse(JSONObject jsonObject) {
        // The base class parses first, then this class reads its own keys from the same object.
        super.parse(jsonObject);
        errmsg = jsonObject.optString("errmsg");
        content = jsonObject.optString("content");
        // Without recommand_info, order_type stays 0 and the four strings stay null, not "".
        JSONObject recommandInfoJSON = jsonObject.optJSONObject("recommand_info");
        if (recommandInfoJSON != null) {
            order_type = recommandInfoJSON.optInt("order_type");
            departure_range = recommandInfoJSON.optString("departure_range");
            title = recommandInfoJSON.optString("title");
            left_label = recommandInfoJSON.optString("left_label");
            right_label = recommandInfoJSON.optString("right_label");
        }
        JSONObject leftButtonJSON =  jsonObject.optJSONObject("left_button");
        if (leftButtonJSON != null) {
            ButtonInfo buttonInfo = new ButtonInfo();
            buttonInfo.parse(leftButtonJSON);
            // Only buttons that pass isAvail are added. If the left one fails and the right one
            // passes, the list holds one entry and index 0 is the right button, so position alone
            // does not tell which side a button came from.
            if (buttonInfo.isAvail()) {
                buttonInfos.add(buttonInfo);
            }
        }
        JSONObject rightButtonJSON = jsonObject.optJSONObject("right_button");
        if (rightButtonJSON != null) {
            ButtonInfo buttonInfo = new ButtonInfo();
            buttonInfo.parse(rightButtonJSON);
            if (buttonInfo.isAvail()) {
                buttonInfos.add(buttonInfo);
            }
        }

    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    /**
     * Returns the field itself, so changes made by a caller show up in this object.
     */
    public ArrayList<ButtonInfo> getButtonInfos() {
        return buttonInfos;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public String getDeparture_range() {
        return departure_range;
    }

    public void setDeparture_range(String departure_range) {
        this.departure_range = departure_range;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLeft_label() {
        return left_label;
    }

    public void setLeft_label(String left_label) {
        this.left_label = left_label;
    }

    public String getRight_label() {
        return right_label;
    }

    public void setRight_label(String right_label) {
        this.right_label = right_label;
    }
}
