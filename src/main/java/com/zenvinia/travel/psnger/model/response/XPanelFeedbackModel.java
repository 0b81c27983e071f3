/*
 * Data model for a feedback panel, bound from JSON by Gson: a category list, links, a complaint
 * flag and processing status texts; unannotated fields use their own names as keys.
 */
package com.zenvinia.travel.psnger.model.response;

import com.google.gson.annotations.SerializedName;
import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import java.util.List;

public class XPanelFeedbackModel extends BaseObject {

    public List<Category> category;
    public String url;
    public String help;
    @SerializedName("has_complained")
    public boolean hasComplained;
    @SerializedName("index_text")
    public String indexText;
    @SerializedName("index_url")
    public String indexUrl;
    @SerializedName("process_status")
    public int processStatus;
    @SerializedName("process_head")
    public String processHead;
    @SerializedName("process_text")
    public String processText;

    /**
     * One feedback category, pairing the numeric tag_id with its tag_name.
     */
    public static class Category {

        @SerializedName("tag_id")
        public int tagId;
        @SerializedName("tag_name")
        public String tagName;
    }
}
