package com.didi.payment.sign.server.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** The sign service's marketing block for the sign pages: a title and its items. */
public class SignMarketingResponse extends BaseResponse {
    @SerializedName("sign_marketing")
    private MarketingInfo signMarketing;

    public MarketingInfo getSignMarketing() {
        return signMarketing;
    }

    /** The block: its title and items. */
    public static class MarketingInfo implements Serializable {
        @SerializedName("title")
        private String title;
        @SerializedName("list")
        private List<SignMarketing> list;

        public String getTitle() {
            return title;
        }

        public List<SignMarketing> getList() {
            return list;
        }
    }

    /** One item: icon, text and a second line. */
    public static class SignMarketing implements Serializable {
        @SerializedName("icon")
        private String icon;
        @SerializedName("content")
        private String content;
        @SerializedName("subcontent")
        private String subcontent;

        public String getIcon() {
            return icon;
        }

        public String getContent() {
            return content;
        }

        public String getSubcontent() {
            return subcontent;
        }
    }
}
