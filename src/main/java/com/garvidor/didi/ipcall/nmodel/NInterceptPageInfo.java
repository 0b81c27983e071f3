/*
 * Describes an intercept page that arrives as JSON or is assembled with the nested builders: icon,
 * title, body text or lines, a link, header mode, a button list with its layout, tracking events
 * and TTS text. Int constants in the nested annotations name the allowed header, layout, scheme
 * and button-type values. After parsing or building, callers can bind an order id and attach
 * click-tracking events to buttons by type or by scheme type. Each of these methods returns this
 * so calls can chain.
 */
package com.garvidor.didi.ipcall.nmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NInterceptPageInfo implements Serializable {

    /**
     * Allowed values for show_header; nothing shown here checks an int against these constants,
     * even though the annotation is retained at runtime.
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface ShowHeaderType {
        int HIDDEN_HEADER = 0; //隐藏 Header
        int SHOW_CANCEL = 1;
    }

    @Retention(RetentionPolicy.RUNTIME)
    public @interface ButtonLayoutType {
        int VERTICAL = 0; //按钮纵向分布
        int FLOW = 1;//按钮按照流布局
    }

    /**
     * Scheme values for buttons; WEB is -1, so a button whose JSON lacks scheme_type reads 0,
     * which is NONE.
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface ButtonSchemeType {

        int WEB = -1;

        int NONE = 0;

        int ONE_ALARM = 1;

        int SHARE_TRIP = 2;

        int START_OFF = 3;

        int END_OFF = 4;

        int ORDER_SETTING = 5;

    }

    /**
     * Button types start at 1, so a button parsed or built without a type holds 0 and matches none
     * of them, including in addButtonClickEventByType.
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface ButtonType {
        int CONTINUE = 1;
        int RETURN = 2;
        int STAY = 3;
    }

    /**
     * 页面icon
     */
    @SerializedName("icon")
    public String icon;

    /**
     * 页面title
     */
    @SerializedName("title")
    public String title;

    /**
     * 正文内容列表
     */
    public List<String> contents;

    /**
     * 正文内容文案
     */
    @SerializedName("content")
    public String content;

    /**
     * 链接文案
     */
    public String link_text;

    /**
     * 链接uri
     */
    public String link_url;

    /**
     * 显示Header类型
     */
    @SerializedName("show_header")
    @ShowHeaderType
    public int show_header = ShowHeaderType.HIDDEN_HEADER;

    /**
     * 按钮item列表
     */
    @SerializedName("button")
    public List<InterceptPageButton> button;

    /**
     * 按钮排布方式，见ButtonLayoutType
     */
    @SerializedName("button_layout")
    @ButtonLayoutType
    public int buttonLayout = ButtonLayoutType.VERTICAL;

    /**
     * 页面显示需要上报的埋点事件
     */
    @SerializedName("page_show_event")
    public TrackEvent pageShowEvent;

    /**
     * TTS播报内容
     */
    public String tts;

    /**
     * 不从服务器返回
     */
    public transient String orderId;

    /**
     * 绑定订单id
     */
    public NInterceptPageInfo bindOrderId(String orderId) {
        // orderId is transient, so Java serialization and Gson both skip it, and a copy produced
        // from serialized data needs it bound again.
        this.orderId = orderId;
        return this;
    }

    /**
     * 添加拦截页特定类型button的点击埋点事件
     */
    public NInterceptPageInfo addButtonClickEventByType(@ButtonType int buttonType, TrackEvent event) {
        // A null button list leaves the page unchanged and still returns this.
        if (this.button != null) {
            for (InterceptPageButton pageButton : button) {
                if (buttonType == pageButton.type) {
                    pageButton.clickEvent = event;
                    // Only the first matching button gets the event, replacing any event it had,
                    // even with null. For example, with two RETURN (2) buttons the first gets the
                    // event and the second keeps its own.
                    break;
                }
            }
        }
        return this;
    }

    /**
     * 添加拦截页特定SchemeType类型button的点击埋点事件
     */
    public NInterceptPageInfo addButtonClickEventBySchemeType(@ButtonSchemeType int schemeType, TrackEvent event) {
        if (this.button != null) {
            for (InterceptPageButton pageButton : button) {
                // Same first-match rule as the type lookup, keyed on scheme_type. Passing NONE (0)
                // also hits buttons whose scheme was never set.
                if (schemeType == pageButton.scheme_type) {
                    pageButton.clickEvent = event;
                    break;
                }
            }
        }
        return this;
    }

    /**
     * Tracking event made of an id plus optional parameters. params stores the given map reference
     * itself, without copying it, and returns this for chaining.
     */
    public static class TrackEvent {

        @SerializedName("id")
        public String id;

        @SerializedName("params")
        public Map<String, Object> params;

        public TrackEvent(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public TrackEvent params(Map<String, Object> params) {
            this.params = params;
            return this;
        }

        public Map<String, Object> getParams() {
            return params;
        }
    }

    /**
     * One button, filled either by Gson from JSON or by its Builder. The page's
     * addButtonClickEvent methods can also overwrite its clickEvent later.
     */
    public static class InterceptPageButton implements Serializable{

        /**
         * 按钮文案
         */
        @SerializedName("text")
        public String text;

        /**
         * 按钮跳转链接
         */
        @SerializedName("url")
        public String url;

        /**
         * 按钮类型
         */
        @SerializedName("type")
        @ButtonType
        public int type;

        /**
         * 按钮是否高亮显示
         */
        @SerializedName("is_highlight")
        public boolean is_highlight;

        /**
         * 按钮scheme类型
         */
        @SerializedName("scheme_type")
        @ButtonSchemeType
        public int scheme_type;

        /**
         * 按钮key
         */
        @SerializedName("key")
        public String key;

        /**
         * 按钮点击需要上报的埋点事件
         */
        @SerializedName("click_event")
        public TrackEvent clickEvent;

        /**
         * Builder for a button; fields left unset stay at Java defaults, so type and scheme type
         * are 0 and highlighting is off.
         */
        public static class Builder {

            private String text;
            @ButtonType
            private int type;
            private boolean isHighlight;
            @ButtonSchemeType
            private int schemeType;
            private String url;
            private String key;
            private TrackEvent clickEvent;

            public Builder text(String text) {
                this.text = text;
                return this;
            }

            public Builder highlight(boolean isHighlight) {
                this.isHighlight = isHighlight;
                return this;
            }

            public Builder type(@ButtonType int type) {
                this.type = type;
                return this;
            }

            public Builder url(String url) {
                this.url = url;
                return this;
            }

            public Builder schemeType(@ButtonSchemeType int schemeType) {
                this.schemeType = schemeType;
                return this;
            }

            public Builder key(String key) {
                this.key = key;
                return this;
            }

            public Builder clickEvent(TrackEvent clickEvent) {
                this.clickEvent = clickEvent;
                return this;
            }

            /**
             * Each build creates a new button but passes on the same TrackEvent reference, so
             * buttons built from one builder share that event object.
             */
            public InterceptPageButton build() {
                InterceptPageButton pageButton = new InterceptPageButton();
                pageButton.text = text;
                pageButton.type = type;
                pageButton.is_highlight = isHighlight;
                pageButton.scheme_type = schemeType;
                pageButton.url = url;
                pageButton.key = key;
                pageButton.clickEvent = clickEvent;
                return pageButton;
            }
        }
    }

    /**
     * Builder for a page; its ints start at 0, which equals HIDDEN_HEADER and VERTICAL, the same
     * defaults as the page's own field initializers.
     */
    public static class Builder {

        /**
         * 页面icon
         */
        private String icon;

        /**
         * 页面title
         */
        private String title;

        /**
         * 正文内容文案
         */
        private String content;

        /**
         * 正文内容列表
         */
        private List<String> contents;

        /**
         * 链接文案
         */
        private String linkText;

        /**
         * 链接uri
         */
        private String linkUrl;

        /**
         * 显示Header类型
         */
        @ShowHeaderType
        private int showHeader;

        /**
         * 按钮item列表
         */
        private List<InterceptPageButton> button;

        /**
         * 按钮排布方式
         */
        @ButtonLayoutType
        private int buttonLayout;

        /**
         * 埋点
         */
        private TrackEvent pageShowEvent;

        public Builder() {}

        public Builder icon(String icon) {
            this.icon = icon;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder contents(List<String> contents) {
            this.contents = contents;
            return this;
        }

        public Builder linkText(String linkText) {
            this.linkText = linkText;
            return this;
        }

        public Builder linkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
            return this;
        }

        public Builder showHeader(@ShowHeaderType int showHeader) {
            this.showHeader = showHeader;
            return this;
        }

        /**
         * Null buttons are ignored and the list is created on the first add, so a builder with no
         * buttons yields a page whose button list is null rather than empty.
         */
        public Builder addButton(InterceptPageButton button) {
            if (button == null) {
                return this;
            }
            if (this.button == null) {
                this.button = new ArrayList<>();
            }
            this.button.add(button);
            return this;
        }

        public Builder buttonLayout(@ButtonLayoutType int buttonLayout) {
            this.buttonLayout = buttonLayout;
            return this;
        }

        public Builder pageShowEvent(TrackEvent trackEvent) {
            this.pageShowEvent = trackEvent;
            return this;
        }

        /**
         * build hands over references rather than copies: the page keeps the builder's button
         * list, so buttons added to the builder after build also appear on the page. tts and
         * orderId are not set here and stay null.
         */
        public NInterceptPageInfo build() {
            NInterceptPageInfo pageInfo = new NInterceptPageInfo();
            pageInfo.icon = icon;
            pageInfo.title = title;
            pageInfo.content = content;
            pageInfo.link_text = linkText;
            pageInfo.link_url = linkUrl;
            pageInfo.show_header = showHeader;
            pageInfo.button = button;
            pageInfo.buttonLayout = buttonLayout;
            pageInfo.pageShowEvent = pageShowEvent;
            pageInfo.contents = contents;
            return pageInfo;
        }
    }

    /**
     * Chainable setter for the show event on an existing page, such as one parsed from JSON
     * without the builder.
     */
    public NInterceptPageInfo pageShowEvent(TrackEvent pageShowEvent) {
        this.pageShowEvent = pageShowEvent;
        return this;
    }
}
