/*
 * Parses the content of a waiting stage: a display type and style, a list of TextImageCard title
 * and image pairs, a text and an md5 string. It also reads an optional TimeContainer for the timer
 * and an optional CancelInfo for the cancel entry and its confirmation dialog. The outer parse
 * reads the top-level keys, then builds each nested object only when its key holds a JSON object,
 * so timeContainer and cancelInfo stay null otherwise.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;
import com.zenvinia.travel.psnger.utils.JsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UnStrivedStageContent extends BaseObject {

    /**
     * Values expected in contentType.
     */
    public static final int CONTENT_TYPE_STATIC = 1;   // 静态图
    public static final int CONTENT_TYPE_GIF = 2; // 动态图
    public static final int CONTENT_TYPE_MUTI = 3; // 多图

    /**
     * Values expected in TimeContainer.timerType.
     */
    public static final int TIMER_TYPE_NONE = 0; // 不显示计时
    public static final int TIMER_TYPE_TIMING = 1;   // 正向计时
    public static final int TIMER_TYPE_COUNTDOWN = 2; // 倒计时


    public int contentType; // 图形的表现形式。1静态，2GIF，3多图
    public int styleType;
    public List<TextImageCard> mainContents; // 图文卡列表
    public String text;  // 文案
    public String md5Str;
    public TimeContainer timeContainer;
    public CancelInfo cancelInfo;

    /**
     * 计时控件
     */
    public static class TimeContainer extends BaseObject {
        public String text;
        public int timerType;
        /**
         * Both timer numbers fall back to 0 when their key is missing or not numeric.
         */
        public int countDownTime; // 计时总时长
        public int startTimingPoint; // 正向计时开始数值

        @Override
        protected void parse(JSONObject jSONObject) {
            super.parse(jSONObject);
            this.text = jSONObject.optString("text");
            this.timerType = jSONObject.optInt("timer_type");
            this.countDownTime = jSONObject.optInt("count_down_time");
            this.startTimingPoint = jSONObject.optInt("start_timing_point");
        }
    }

    /**
     * An inner, non-static class, so each CancelInfo is tied to an enclosing
     * UnStrivedStageContent; that is why parse below can create one with new CancelInfo().
     */
    public class CancelInfo extends BaseObject {
        // allow_cancel
        public boolean enableCancel;
        // title
        public String title;
        // sub title
        public String subTitle;
        // button text
        public String buttonText;
        // dialog title
        public String dialogTitle;
        // dialog sub title
        public String dialogSubTitle;
        // dialog left button
        public String dialogLeftButton;
        // dialog right button
        public String dialogRightButton;

        @Override
        protected void parse(JSONObject jSONObject) {
            super.parse(jSONObject);
            this.title = jSONObject.optString("title");
            this.subTitle = jSONObject.optString("sub_title");
            this.buttonText = jSONObject.optString("button_text");
            this.dialogTitle = jSONObject.optString("dialog_title");
            this.dialogSubTitle = jSONObject.optString("dialog_sub_title");
            this.dialogLeftButton = jSONObject.optString("dialog_left_button");
            this.dialogRightButton = jSONObject.optString("dialog_right_button");
            // Cancel is allowed only when allow_cancel is exactly 1; 0 or a missing key gives
            // false.
            this.enableCancel = jSONObject.optInt("allow_cancel") == 1;
        }
    }

    /**
     * 图文卡
     */
    public static class TextImageCard extends BaseObject {
        public String title;
        public String img;

        @Override
        protected void parse(JSONObject jSONObject) {
            super.parse(jSONObject);
            this.title = jSONObject.optString("title");
            this.img = jSONObject.optString("img");
        }
    }


    @Override
    public void parse(JSONObject jSONObject) {
        super.parse(jSONObject);

        this.contentType = jSONObject.optInt("content_type");
        this.styleType = jSONObject.optInt("style_type");

        // mainContents stays null when "main_content" is missing or not an array.
        JSONArray card = jSONObject.optJSONArray("main_content");
        if (card != null) {
            TextImageCard textImageCard = new TextImageCard();
            mainContents = new JsonUtil<TextImageCard>().parseList(card, textImageCard);
        }
        this.text = jSONObject.optString("text");
        this.md5Str = jSONObject.optString("md5_str");

        // The key is "timer_container", while the field is named timeContainer.
        JSONObject timeContainerObject = jSONObject.optJSONObject("timer_container");
        if (timeContainerObject != null) {
            timeContainer = new TimeContainer();
            // parse is protected in TimeContainer, but it is reachable here because both classes
            // sit in the same top-level class.
            timeContainer.parse(timeContainerObject);
        }

        // The cancel data comes from the "cancel_content" key.
        JSONObject cancelInfoObject = jSONObject.optJSONObject("cancel_content");
        if (cancelInfoObject != null) {
            cancelInfo = new CancelInfo();
            cancelInfo.parse(cancelInfoObject);
        }
    }
}
