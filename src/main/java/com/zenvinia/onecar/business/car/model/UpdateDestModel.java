package com.zenvinia.onecar.business.car.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 目的地更新
 */
public class UpdateDestModel implements Serializable {

    /**
     * 订单号
     */
    @SerializedName("oid")
    public String oid;

    /**
     * 目的地更新状态
     */
    @SerializedName("update_status")
    public int updateStatus;

    /**
     * 标题
     */
    @SerializedName("title")
    public String title;

    /**
     * 内容
     */
    @SerializedName("text")
    public String text;

    /**
     * 确认按钮
     */
    @SerializedName("confirm_button_text")
    public String confirmButtonText;
}
