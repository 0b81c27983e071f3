/*
 * Gson model for a guide card. It holds the flags that decide whether the AR and POI entries show,
 * the card title, and the texts, web URL, AR schema and right icon for those entries. Most display
 * texts are paired with a *_type string read from the matching key, which this model keeps as raw
 * text.
 */
package com.sdk.poibase.model.guideinfo;

import com.google.gson.annotations.SerializedName;

public class GuideCardInfo {
    /**
     * 是否显示ar入口文案
     */
    @SerializedName("show_ar")
    public boolean isShowAR;

    /**
     * 是否显示精确到poi入口文案
     */
    @SerializedName("show_poi")
    public boolean isShowPoi;

    /**
     * 卡片标题
     */
    @SerializedName("guide_text")
    public String cardTitleText;

    /**
     * 卡片标题类型
     */
    @SerializedName("guide_text_type")
    public String cardTitleTextType;

    /**
     * 拖动点精确到POI
     * 文案提示
     */
    @SerializedName("poi_text")
    public String poiText;
    /**
     * Type string paired with poiText, read from poi_text_type.
     */
    @SerializedName("poi_text_type")
    public String poiTextType;

    /**
     * 按钮文字
     */
    @SerializedName("poi_guide_text")
    public String textGuideBtnName;
    @SerializedName("poi_guide_text_type")
    public String textGuideBtnNameType;

    /**
     * 跳到web提示页面的url
     */
    @SerializedName("poi_guide_url")
    public String textGuideUrl;

    /**
     * AR按钮文本
     */
    @SerializedName("ar_guide_text")
    public String arGuideBtnName;
    /**
     * Type string paired with arGuideBtnName, read from ar_guide_text_type.
     */
    @SerializedName("ar_guide_text_type")
    public String arGuideBtnNameType;

    /**
     * 跳转AR页面的schema
     */
    @SerializedName("ar_guide_schema")
    public String arGuideSchema;

    /**
     * 右侧图标的URL
     */
    @SerializedName("right_icon")
    public String rightIconUrl;

    /**
     * Declared final, so subclasses cannot override it. String fields print inside single quotes,
     * so a null shows as 'null'.
     */
    @Override
    public final String toString() {
        return "GuideCardInfo{"
                + "isShowAR="
                + isShowAR
                + ", isShowPoi="
                + isShowPoi
                + ", cardTitleText='"
                + cardTitleText
                + '\''
                + ", cardTitleTextType='"
                + cardTitleTextType
                + '\''
                + ", poiText='"
                + poiText
                + '\''
                + ", poiTextType='"
                + poiTextType
                + '\''
                + ", textGuideBtnName='"
                + textGuideBtnName
                + '\''
                + ", textGuideBtnNameType='"
                + textGuideBtnNameType
                + '\''
                + ", textGuideUrl='"
                + textGuideUrl
                + '\''
                + ", arGuideBtnName='"
                + arGuideBtnName
                + '\''
                + ", arGuideBtnNameType='"
                + arGuideBtnNameType
                + '\''
                + ", arGuideSchema='"
                + arGuideSchema
                + '\''
                + ", rightIconUrl='"
                + rightIconUrl
                + '\''
                + '}';
    }
}
