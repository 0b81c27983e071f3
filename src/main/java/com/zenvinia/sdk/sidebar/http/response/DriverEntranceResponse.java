/*
 * Models the driver entrance response. Gson reads the "data" object into Data, whose three
 * sections describe a driver activity card, a user-management link and a payment entry. The
 * activity card nests an AuthorizationInfo block, and its display flags are ints to compare with
 * SHOW_ENTRANCE. UserManage and PaymentResponse expose public fields that are read directly. Data,
 * DriverActivityResponse and AuthorizationInfo are non-static inner classes read through getters.
 */
package com.zenvinia.sdk.sidebar.http.response;

import com.google.gson.annotations.SerializedName;
import com.zenvinia.sdk.push.http.BaseObject;

import java.io.Serializable;

public class DriverEntranceResponse extends BaseObject {

    /**
     * Flag value 1 for the int display fields; it is also the starting value of
     * isDisplayAuthorization.
     */
    public static final int SHOW_ENTRANCE = 1;
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * A section whose key is absent from the JSON stays null, so each getter or field here may
     * yield null.
     */
    public class Data implements Serializable {

        @SerializedName("driver_activity")
        private DriverActivityResponse response;

        @SerializedName("user_manage")
        public UserManage userManage;

        @SerializedName("payment")
        public PaymentResponse payment;

        public DriverActivityResponse getResponse() {
            return response;
        }
    }

    public static class UserManage implements Serializable {

        @SerializedName("title")
        public String title;

        @SerializedName("url")
        public String url;
    }

    public static class PaymentResponse implements Serializable {
        public String title;

        @SerializedName("activity_title")
        public String bubbleText;
    }

    public class DriverActivityResponse implements Serializable {
        @SerializedName("title")
        private String title;

        @SerializedName("title_highlight_color")
        private String highLightColor;

        @SerializedName("sub_title")
        private String subTitle;

        @SerializedName("icon_url")
        private String iconUrl;

        @SerializedName("background_color")
        private String backgroundColor;

        @SerializedName("background_url")
        private String backgroundUrl;

        @SerializedName("h5_url")
        private String h5Url;

        /**
         * Raw int flag from the JSON; SHOW_ENTRANCE (1) is the value this class defines for
         * showing.
         */
        @SerializedName("is_display_entrance")
        private int isDisplayEntrance;

        @SerializedName("authorization_info")
        private AuthorizationInfo authorizationInfo;

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public int getIsDisplayEntrance() {
            return isDisplayEntrance;
        }

        public String getH5Url() {
            return h5Url;
        }

        public String getBackgroundUrl() {
            return backgroundUrl;
        }

        public String getHighLightColor() {
            return highLightColor;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public AuthorizationInfo getAuthorizationInfo() {
            return authorizationInfo;
        }
    }

    public class AuthorizationInfo implements Serializable {
        @SerializedName("is_display_authorization")
        private int isDisplayAuthorization = SHOW_ENTRANCE;

        @SerializedName("title")
        private String title;

        @SerializedName("sub_title")
        private String subTitle;

        @SerializedName("button_text")
        private String buttonText;

        public int getIsDisplayAuthorization() {
            return isDisplayAuthorization;
        }

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getButtonText() {
            return buttonText;
        }
    }
}
