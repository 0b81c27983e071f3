/*
 * Parses a guide card from JSON: title, type, agreement checkbox state and texts, content,
 * estimate id list, button text, source type and optional auth ids. Scalar fields are copied with
 * optString and optInt, while auth_info is turned into an AuthIds object through
 * JsonUtil.fromJson4.
 */
package com.zenvinia.travel.psnger.model.response.wait;

import androidx.annotation.Nullable;

import com.zenvinia.onecar.thirdparty.model.AuthIdsResponse;
import com.zenvinia.travel.psnger.common.net.base.BaseObject;
import com.zenvinia.travel.psnger.utils.JsonUtil;

import org.json.JSONObject;

public class GuideCard extends BaseObject {

    /**
     * 卡片标题
     */
    @Nullable public String title;


    /**
     * 卡片类型
     */
    public int type;

    /**
     * 协议勾选框状态
     */
    public int agreementSelectStatus;


    /**
     * 卡片文案内容
     */
    @Nullable public String content;

    @Nullable public String contentIcon;

    /**
     * 卡片协议跳转链接
     */
    @Nullable public String agreementUrl;


    @Nullable public String agreementText;

    /**
     * 卡片协议tips
     */
    @Nullable public String agreementTips;

    /**
     * Kept as the raw string from estimate_id_list, not split into a list.
     */
    @Nullable public String estimateIdList;

    /**
     * 卡片按钮文案
     */
    @Nullable public String buttonText;

    /**
     * 认证信息
     */
    @Nullable public AuthIdsResponse.AuthIds authIds;

    /**
     * 下单入口来源
     */
    @Nullable public String sourceType;

    @Override
    protected void parse(JSONObject obj) {
        // obj must be non-null, since it is used right after super.parse; absent keys give empty
        // strings or 0.
        super.parse(obj);
        title = obj.optString("title");
        type = obj.optInt("type");
        agreementSelectStatus = obj.optInt("agreement_select_status");
        content = obj.optString("content");
        contentIcon = obj.optString("content_icon");
        agreementUrl = obj.optString("agreement_url");
        agreementText = obj.optString("agreement_text");
        agreementTips = obj.optString("agreement_tips");
        estimateIdList = obj.optString("estimate_id_list");
        buttonText = obj.optString("button_text");
        sourceType = obj.optString("source_type");
        // auth_info is turned back into text and handed to JsonUtil.fromJson4. Any exception,
        // including the NullPointerException when auth_info exists but is not an object, is caught
        // and printed, leaving authIds as it was.
        if (obj.has("auth_info")) {
            try {
                authIds = JsonUtil.fromJson4(obj.optJSONObject("auth_info").toString(), AuthIdsResponse.AuthIds.class);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }
}
