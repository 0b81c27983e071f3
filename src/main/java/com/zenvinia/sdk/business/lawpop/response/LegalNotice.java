/*
 * Gson model of the legal-notice response, extending the common response base for its error code
 * and adding the notice content and the pop flag.
 */
package com.zenvinia.sdk.business.lawpop.response;

import com.google.gson.annotations.SerializedName;
import com.zenvinia.sdk.push.http.BaseObject;

import java.io.Serializable;

public class LegalNotice extends BaseObject {

    @SerializedName("data")
    public LegalNoticeData legalNoticeData;

    /**
     * checkLegalNotice treats the value "0" as meaning no notice should appear.
     */
    @SerializedName("pop_law")
    public String popLaw;

    public static class LegalNoticeData implements Serializable {
        @SerializedName("link_url")
        public String linkUrl;
        public String title;
        @SerializedName("link_text")
        public String linkText;
        public String content;
    }
}
