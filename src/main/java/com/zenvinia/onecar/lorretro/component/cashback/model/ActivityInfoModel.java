/*
 * Holds the cash-back card data from a JSON response. parse walks data → cash_back and copies each
 * known key into a public field, building a nested ShareDataModel only when a share link is
 * present.
 */
package com.zenvinia.onecar.lorretro.component.cashback.model;

import com.zenvinia.onecar.lorretro.component.operationcard.model.ShareDataModel;
import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class ActivityInfoModel extends BaseObject
{




    public String text; //奖励文字
    public String icon;
    public String buttonText; // 按钮文案
    public String jumpUrl; //跳转链接
    public double totalAmount; //总金额
    public double currentAmount; //当前金额
    public String timeRemindText; //时间提醒文案
    public long remainingTime; //倒计时
    public int status; //状态
    public ShareDataModel shareData; //分享信息
    public String bgUrl; // 背景
    public String bgGif; // 背景动图
    public String iconUrl;  // icon url

    public String cashMaxText; //进度条最大值文案

    public String activityId; //分享id
    public String shareCallback; //分享回调
    @Override
    protected void parse(JSONObject jsonObject) {
        // A missing level (the root, data or cash_back) leaves every field at its Java default, so
        // null strings and zero numbers mean nothing was parsed.
        if (jsonObject == null) {
            return;
        }
        JSONObject dataObject = jsonObject.optJSONObject("data");
        if (dataObject == null) {
            return;
        }
        JSONObject extInfo = dataObject.optJSONObject("cash_back");
        if (extInfo == null) {
            return;
        }
        // optString yields an empty string for an absent key and optDouble yields NaN, so a
        // partial cash_back block differs from a missing one.
        text = extInfo.optString("text");
        icon = extInfo.optString("icon");
        buttonText = extInfo.optString("button_text");
        jumpUrl = extInfo.optString("jump_url");
        totalAmount = extInfo.optDouble("total_amount");
        currentAmount = extInfo.optDouble("current_amount");
        timeRemindText = extInfo.optString("time_remind_text");
        // remaining_time is read as an int and widened into the long field; status likewise falls
        // back to 0 when absent.
        remainingTime = extInfo.optInt("remaining_time");
        status = extInfo.optInt("status");
        bgUrl = extInfo.optString("back_ground_url");
        bgGif = extInfo.optString("back_ground_gif");
        iconUrl = extInfo.optString("icon_url");
        cashMaxText = extInfo.optString("progress_bar_max_text");
        activityId = extInfo.optString("share_id");
        shareCallback = extInfo.optString("share_callback");
        // Without share_link the shareData field stays null, so callers must check it before use.
        if (extInfo.has("share_link")) {

            shareData = new ShareDataModel();
            shareData.parse(extInfo.optString("share_link"));
        }



    }
}
