/*
 * Gson model for the reply to a go-online or go-offline status request, built on BaseNetResponse.
 * Several independent payloads sit under separate JSON keys: auth data, a protocol URL, intercept
 * data, off-duty intervention and start-of-duty prompt data. Each nested class maps one JSON
 * object. Any key that is absent leaves its object field null and its numeric fields zero, so
 * readers must null-check each branch. DesLocation is shared by two of the payloads.
 */
package com.zenvinia.driver.carstatus.model;

import com.didi.sdk.business.api.DialogServiceProvider;
import com.didi.sdk.foundation.net.BaseNetResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The JSON keys differ from the field names in several places: "auth_data" becomes data,
 * "prompt_url" becomes serviceProtocolUrl and "data" becomes interceptData.
 */
public class SetOnlineStatusResponse extends BaseNetResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 司机认证数据
     */
    @SerializedName("auth_data")
    public SetOnlineStatusData data;

    /**
     * 协议提示url
     */
    @SerializedName("prompt_url")
    public String serviceProtocolUrl;

    /**
     * 司机拦截数据
     */
    @SerializedName("data")
    public InterceptData interceptData;

    /**
     * This is the only static nested model. It groups the intercept type, dialog info, extra data
     * and a list of recommendation cards.
     */
    public static class InterceptData implements Serializable {
        @SerializedName("type")
        @InterceptType
        public int type;
        @SerializedName("hook_info")
        public DialogServiceProvider.DialogInfo hookInfo;
        @SerializedName("other_data")
        public InterceptOtherData otherData;
        @SerializedName("rights_recommend")
        public ArrayList<RightsRecommend> rightsRecommend;

        /**
         * The annotation is retained at runtime and declares no members of its own.
         */
        @Retention(RetentionPolicy.RUNTIME)
        public @interface InterceptType {
        }
    }

    /**
     * 下班干预数据
     */
    @SerializedName("remind_data")
    public OffInterveneData offInterveneData;

    /***
     * 司机上班拦截数据
     */
    @SerializedName("prompt_data")
    public StartOffInterveneData startOffInterveneData;


    /**
     * Unlike the snake_case keys elsewhere in the response, these keys are camelCase. They must
     * match the JSON exactly.
     */
    public class OffInterveneData implements Serializable {

        /**
         * interveneName : online_intervene
         * title : 即将错过高收入机会
         * displayType : -1
         * content : 收车即可触发兜底补贴计划，请您先完成接单再下班哦~
         * imageUrl : http://
         * leftButton : 继续下班
         * rightButton : 取消下班
         * desLocation : {"lat":0,"lng":0}
         */
        @SerializedName("interveneName")
        public String interveneName;
        @SerializedName("title")
        public String title;
        @SerializedName("displayType")
        public int displayType;
        @SerializedName("content")
        public String content;
        @SerializedName("imageUrl")
        public String imageUrl;
        @SerializedName("leftButton")
        public String leftButton;
        @SerializedName("rightButton")
        public String rightButton;
        @SerializedName("desLocation")
        public DesLocation desLocation;
    }


    /**
     * Uses the same button, message and URL keys as SetOnlineStatusData, but with camelCase field
     * names.
     */
    public class StartOffInterveneData implements Serializable {
        @SerializedName("btn_left")
        public String btnLeft;
        @SerializedName("btn_right")
        public String btnRight;
        @SerializedName("msg")
        public String msg;
        @SerializedName("left_url")
        public String leftUrl;
        @SerializedName("right_url")
        public String rightUrl;
    }


    /**
     * Several keys are renamed: "image" becomes pic_url, "link" becomes to_page_link and
     * "activity_id" becomes id.
     */
    public class RightsRecommend implements Serializable {
        @SerializedName("title")
        public String title;
        @SerializedName("type")
        public String type;
        @SerializedName("content")
        public String content;
        @SerializedName("image")
        public String pic_url;
        @SerializedName("link")
        public String to_page_link;
        @SerializedName("activity_id")
        public String id;
        @SerializedName("log_data")
        public HashMap<String, Object> logData;
        @SerializedName("h5_card_link")
        public String displayH5Url;
        /**
         * Stays 0.0f when the JSON omits the ratio.
         */
        @SerializedName("h5_display_ratio")
        public float h5DisplayRatio;
    }

    /**
     * Uses the same "face_session" key as SetOnlineStatusData.faceSession, here under the
     * intercept payload.
     */
    public class InterceptOtherData implements Serializable {
        @SerializedName("face_session")
        public String faceSession;
        @SerializedName("interrupt_url")
        public String interruptUrl; // 收车面板页面链接
        @SerializedName("interveneName")
        public String interveneName;
        @SerializedName("displayType")
        public int displayType;
        @SerializedName("desLocation")
        public DesLocation desLocation;
    }

    /**
     * Referenced by both OffInterveneData and InterceptOtherData. Missing coordinates stay at 0.0.
     */
    public class DesLocation implements Serializable {
        /**
         * lat : 0.0
         * lng : 0.0
         */

        @SerializedName("lat")
        public double lat;
        @SerializedName("lng")
        public double lng;
    }
}
