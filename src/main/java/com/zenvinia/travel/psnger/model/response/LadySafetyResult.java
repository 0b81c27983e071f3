/*
 * Maps a JSON object to a picture, a tips image and link, an event code, a list of OperateButton
 * entries built through JsonUtil.parseList, and an optional ConfirmUnitResult dialog. None of the
 * three parse methods here calls super.parse. None checks for null either, so a null argument
 * throws NullPointerException at the first opt call.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;
import com.zenvinia.travel.psnger.utils.JsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LadySafetyResult extends BaseObject {

    public String picture;
    public List<OperateButton> buttons;

    public String pictureNew;
    public String pictureUrl;//URL地址
    public int event;

    public ConfirmUnitResult confirmUnit;

    @Override
    public void parse(JSONObject jo) {
        picture = jo.optString("show_pic");
        pictureNew = jo.optString("tips_image");
        pictureUrl = jo.optString("tips_url");
        event = jo.optInt("event");

        // buttons stays null when the key is missing or is not an array; one fresh OperateButton
        // is given to parseList as its template.
        JSONArray buttonList = jo.optJSONArray("buttons");
        if(buttonList != null){
            OperateButton button = new OperateButton();
            buttons = new JsonUtil<OperateButton>().parseList(buttonList, button);
        }
        // confirm_unit is optional, and confirmUnit is created only when that value is a JSON
        // object.
        JSONObject confirm_unit = jo.optJSONObject("confirm_unit");
        if(confirm_unit != null){
            confirmUnit = new ConfirmUnitResult();
            confirmUnit.parse(confirm_unit);
        }
    }

    public static class OperateButton extends BaseObject {
        public int type;
        public String url;
        public String text;
        public String icon;
        public String phone;

        @Override
        protected void parse(JSONObject jo) {
            type = jo.optInt("type");
            url = jo.optString("url");
            text = jo.optString("text");
            icon = jo.optString("icon");
            phone = jo.optString("phone");
        }
    }

    public static class ConfirmUnitResult extends BaseObject {

        public String title;
        public String content;
        public String leftBtn;
        public String rightBtn;
        /**
         * Read with optInt, so a missing or non-numeric count_down gives 0.
         */
        public int countDown;

        @Override
        public void parse(JSONObject jo) {
            title = jo.optString("title");
            content = jo.optString("content");
            leftBtn = jo.optString("left_btn");
            rightBtn = jo.optString("right_btn");
            countDown = jo.optInt("count_down");
        }

    }
}
