/*
 * Serializable Gson model for one styled piece of text: its content, an optional link URL, a color
 * held both as an int and as a string value, and a type code.
 */
package com.sdk.poibase.model.poi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * TAG_TYPE and TEXT_TAG_TYPE name the two documented values of the type field, 1 and 2.
 */
public class InvalidText implements Serializable {

    /**
     * style tag标签
     */
    public static final int TAG_TYPE = 1;
    /**
     * style text 文本类型
     */
    public static final int TEXT_TAG_TYPE = 2;

    /**
     * 颜色
     */
    @SerializedName("color")
    public int color;

    /**
     * text文本
     */
    @SerializedName("text")
    public String text;

    /**
     * text文本点击跳转
     */
    @SerializedName("url")
    public String url;

    /**
     * 颜色值
     */
    @SerializedName("color_value")
    public String colorValue;

    /**
     * 扩展类型
     * 1：style tag标签
     * 2：style text 文本类型
     */
    @SerializedName("invalid_text_type")
    public int type;

    @Override
    public String toString() {
        return "InvalidText{"
                + "color=" + color
                + ", text='" + text + '\''
                + ", url='" + url + '\''
                + ", colorValue='" + colorValue + '\''
                + ", type=" + type
                + '}';
    }
}
