/*
 * Gson model for the passenger shield push: a dashboard route plus a list of ShieldInfo entries,
 * each with title and subtitle texts and colors, a uiType code, a display duration, an optional
 * Repeat carousel of Content items, a click link and buttons. The integer uiType fields in
 * ShieldInfo and Content map to UIType through getByValue. A ButtonInfo holds its own list of
 * ShieldInfo in onClick, so the data nests: a button points to the next shield contents, which can
 * again carry buttons.
 */
package com.dalterio.sdk.safetyguard.net.passenger.respone;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @description: 乘客端推送盾牌的数据结构
 */

public class PsgSafetyGuardResponse {

    /**
     * 路由
     *
     */
    @SerializedName("dashboardLink")
    public String dashboardLink;

    /**
     * 盾牌信息列表
     *
     */
    @SerializedName("shieldInfo")
    public List<ShieldInfo> shieldInfoList;


    /**
     * 盾牌最内层的信息UI类型
     *
     */
    public enum UIType {
        /**
         * The codes are 1, 2, 3 and 5; no constant has 4, so a uiType of 4 resolves to SAFEGUARD
         * through getByValue.
         */
        SAFEGUARD(1), // 收起状态下盾牌
        EXPAND_SINGLE(2), // 展开为单一文字
        EXPAND_REPEAT(3), // 展开为切换文字
        EXPAND_BUTTON(5); // 展开为文字和按钮

        /**
         * The initializer of 1 is replaced by the constructor argument for every constant, so it
         * never survives.
         */
        private int value = 1;

        UIType(int value) {
            this.value = value;
        }

        public final int value() {
            return this.value;
        }

        /**
         * Linear scan over the four constants; any unmatched code, such as 0 or 4, falls back to
         * SAFEGUARD instead of null, so callers need no null check.
         */
        public static UIType getByValue(int value) {
            for (UIType type : values()) {
                if (type.value() == value) {
                    return type;
                }
            }
            return SAFEGUARD;
        }
    }

    /**
     * Non-static inner class, so every instance belongs to an enclosing PsgSafetyGuardResponse
     * object.
     */
    public class ShieldInfo {

        /**
         * UI类型 (对应UIType)
         *
         */
        @SerializedName("uiType")
        public int uiType;

        /**
         * 标题文案
         *
         */
        @SerializedName("title")
        public String title;

        /**
         * 标题文案颜色
         *
         */
        @SerializedName("titleColor")
        public String titleColor;

        /**
         * 副标题文案
         *
         */
        @SerializedName("subTitle")
        public String subTitle;

        /**
         * 副标题文案颜色
         *
         */
        @SerializedName("subTitleColor")
        public String subTitleColor;

        /**
         * 显示时长
         *
         */
        @SerializedName("showDuration")
        public int showDuration;

        /**
         * 轮播信息
         *
         */
        @SerializedName("repeat")
        public Repeat repeat;

        /**
         * 点击时跳转Action
         *
         */
        @SerializedName("linkAction")
        public LineAction linkAction;

        /**
         * 按钮信息
         *
         */
        @SerializedName("buttons")
        public List<ButtonInfo> buttonsList;

        public class LineAction {

            /**
             * 跳转路由
             *
             */
            @SerializedName("linkUrl")
            public String linkUrl;
        }
    }

    /**
     * Static, unlike ShieldInfo, so it needs no enclosing response instance.
     */
    public static class Repeat {

        /**
         * 轮播时间间隔
         *
         */
        @SerializedName("showTime")
        public int showTime;

        /**
         * 轮播次数
         *
         */
        @SerializedName("repeatNum")
        public int repeatNum;

        /**
         * 轮播内容信息
         *
         */
        @SerializedName("content")
        public List<Content> contentList;
    }

    /**
     * Has the same text and color fields as ShieldInfo but no duration, link or buttons of its
     * own.
     */
    public static class Content {

        /**
         * UI类型 (对应UIType)
         *
         */
        @SerializedName("uiType")
        public int uiType;

        /**
         * 标题文案
         *
         */
        @SerializedName("title")
        public String title;

        /**
         * 标题文案颜色
         *
         */
        @SerializedName("titleColor")
        public String titleColor;

        /**
         * 副标题文案
         *
         */
        @SerializedName("subTitle")
        public String subTitle;

        /**
         * 副标题文案颜色
         *
         */
        @SerializedName("subTitleColor")
        public String subTitleColor;
    }

    /**
     * onClick holds whole ShieldInfo entries, which may again contain ButtonInfo lists, so the
     * depth of nesting is set only by the received data.
     */
    public class ButtonInfo {

        /**
         * 按钮文案
         *
         */
        @SerializedName("text")
        public String text;

        /**
         * 按钮值
         *
         */
        @SerializedName("buttonValue")
        public String buttonValue;

        /**
         * 点击时跳转Action
         *
         */
        @SerializedName("clickAction")
        public String clickAction;

        /**
         * 上报的key值
         *
         */
        @SerializedName("reportKey")
        public String reportKey;

        /**
         * 点击后盾牌需要迭代到的内容
         *
         */
        @SerializedName("onClick")
        public List<ShieldInfo> onClick;
    }
}
