package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The agreements a user is asked to accept at login, each with the links to its texts. */
public class AuthInfoResponse extends BaseResponse {
    @SerializedName("data")
    public AuthInfoData data;

    public static class AuthInfoData implements Serializable {
        @SerializedName("top_title")
        public String topTile;
        @SerializedName("auth_info_list")
        public List<AuthDetail> authInfoList;
    }

    public static class AuthDetail implements Serializable {
        @SerializedName("content")
        private String content;
        @SerializedName("selected")
        private boolean selected;
        /** 1 = the operator's own agreement, 2 = a header line; 0 = from the server. */
        private int type;
        private transient CharSequence richContent;
        @SerializedName("service_url")
        private List<ServiceUrl> serviceUrl = new ArrayList<>();

        public AuthDetail() {
        }

        /** A local entry whose text carries spans (links, colours); the list shows it as given. */
        public AuthDetail(CharSequence content, boolean selected, int type) {
            this(content == null ? null : content.toString(), selected, type);
            this.richContent = content;
        }

        public AuthDetail(String content, boolean selected, int type) {
            this.content = content;
            this.selected = selected;
            this.type = type;
        }

        public CharSequence getContent() { return richContent != null ? richContent : content; }

        public boolean isSelected() { return selected; }

        public void setSelected(boolean selected) { this.selected = selected; }

        public int getType() { return type; }

        public List<ServiceUrl> getServiceUrl() { return serviceUrl; }
    }

    public static class ServiceUrl implements Serializable {
        @SerializedName("name")
        private String name;
        @SerializedName("url")
        private String url;

        public String getName() { return name; }

        public void setName(String name) { this.name = name; }

        public String getUrl() { return url; }

        public void setUrl(String url) { this.url = url; }
    }
}
