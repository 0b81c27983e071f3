/*
 * Cancel-trip response model: parse reads the payload either from a nested data object or from the
 * given object itself, copies scalar fields with the org.json opt getters, and builds the nested
 * models induceCancelInfo, downgradeInfo and dialogueData only when their JSON objects are
 * present. Missing ints become 0, while nested models and feeMsgList stay null. DialogueData and
 * its helper classes are filled only by DialogueData.parse and implement Serializable, so any
 * field type added to them must be serializable too.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;
import com.zenvinia.travel.psnger.core.order.ICarCancelTrip;
import com.zenvinia.travel.psnger.utils.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 取消行程的返回
 * 
 */

public class CarCancelTrip extends BaseObject implements ICarCancelTrip {

    public static final long    serialVersionUID = -8294765033562994665L;
    /**
     * These type constants are static but not final, so they are not compile-time constants: they
     * cannot serve as switch case labels and any code can reassign them.
     */
    public static int           TYPE_CANCEL_CONFIRM = 4;
    public static               int TYPE_INDUCE_CAR      = 1;
    public static               int TYPE_CHANGE_CAR      = 3;
    // Values not known from the tree (render_type of the cancel-degrade sheet and of the retain
    // dialog v2): 2 and 5 are the free numbers next to the known 1, 3, 4.
    public static               int TYPE_CALL_NEAR_DRIVER = 2;
    public static               int TYPE_CANCEL_RETAIN_V2 = 5;
    public String newOid;

    public boolean isShowPrepayQuery;

    public String showTips;
    public String showTitle;
    public String cancelReasonUrl;
    public String unCancelButton;
    public String cancelButton;
    public InduceCancelInfo induceCancelInfo;
    public CancelInfo cancelInfo;
    /** Texts of the cancel-degrade sheet (render type TYPE_CALL_NEAR_DRIVER); null when absent. */
    public DowngradeInfo downgradeInfo;

    public ArrayList<String> feeMsgList;
    //支付类型
    public int payType;
    public String iconUrl;
    public String closeOrderTitle;
    public String closeOrderTips;
    public String closeOrderJumpUrl;
    public String unCancelButtonTag;
    public int renderType;

    //取消类型
    public int cancelType;

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        // When a data key exists the fields come from that inner object; if its value is not a
        // JSON object, parse returns right after the base parse and every field keeps its previous
        // value. Without a data key the fields are read from the outer object itself.
        if (json.has("data")) {
            json = json.optJSONObject("data");
            if (json == null) {
                return;
            }
        }
        // cancelType is read from the key pay, not from a key named after it; a missing key gives
        // 0.
        this.cancelType = json.optInt("pay");
        this.payType = json.optInt("payType");
        // optString returns an empty string for a missing key, so these text fields are never null
        // once parse reaches them.
        this.showTitle = json.optString("showTitle");
        this.showTips = json.optString("showTips");
        this.cancelReasonUrl = json.optString("cancel_reason_url");
        this.newOid = json.optString("new_order_id");
        JSONObject infoJson = json.optJSONObject("induce_cancel_info");
        // induceCancelInfo is created only when the key holds an object; otherwise it stays null,
        // or keeps an earlier value if parse runs twice on the same instance.
        if (infoJson != null) {
            induceCancelInfo = new InduceCancelInfo();
            induceCancelInfo.parse(infoJson);
        }
        JSONArray array = json.optJSONArray("fee_msg_list");
        // feeMsgList is replaced only when fee_msg_list is an array, so it is null when the key is
        // absent.
        if (array != null) {
            this.feeMsgList = JsonUtil.toStringList(array);
        }
        this.unCancelButton = json.optString("uncancel_button");
        this.unCancelButtonTag = json.optString("uncancel_button_tag");
        this.cancelButton = json.optString("cancel_button");
        this.iconUrl = json.optString("icon_url");
        this.renderType = json.optInt("render_type");
        JSONObject downgradeJson = json.optJSONObject("downgrade_info");
        if (downgradeJson != null) {
            downgradeInfo = new DowngradeInfo();
            downgradeInfo.parse(downgradeJson);
        }
        JSONObject dialogueJson = json.optJSONObject("dialogue_data");
        if (dialogueJson != null) {
            dialogueData = new DialogueData();
            dialogueData.parse(dialogueJson);
        }
    }

    /** 取消挽留弹窗（改派/修改地址挽留）的数据；无此字段时为 null */
    public DialogueData dialogueData;

    public static class DialogueData implements Serializable {
        private static final long serialVersionUID = 1L;
        public String title;
        public String iconUrl;
        public Content content;
        public BannerInfo bannerInfo;
        public BottomText bottomText;
        /** 等待按钮上的气泡提示 */
        public String buttonTips;
        public String cancelButton;
        public String unCancelButton;
        /** 改派场景 (DTSDKOrderDetail.RealChangeScene 的取值)，0 为无 */
        public int changeCarType;

        /**
         * Expects a non-null object, which the outer parse checks before calling. Strings become
         * empty and ints 0 when keys are missing, while content, bannerInfo and bottomText stay
         * null unless their objects are present.
         */
        public void parse(JSONObject json) {
            title = json.optString("title");
            iconUrl = json.optString("icon_url");
            buttonTips = json.optString("button_tips");
            cancelButton = json.optString("cancel_button");
            unCancelButton = json.optString("uncancel_button");
            changeCarType = json.optInt("change_car_type");
            JSONObject contentJson = json.optJSONObject("content");
            if (contentJson != null) {
                content = new Content();
                content.text = contentJson.optString("text");
                JSONArray tabs = contentJson.optJSONArray("tab_list");
                if (tabs != null) {
                    // tabList is an empty list for an empty tab_list array and null when the key
                    // is absent; entries that are not objects are skipped, so tab_list [ {…}, 5,
                    // {…} ] gives two tabs and list indexes need not match array indexes.
                    content.tabList = new ArrayList<>();
                    for (int i = 0; i < tabs.length(); i++) {
                        JSONObject tabJson = tabs.optJSONObject(i);
                        if (tabJson != null) {
                            Tab tab = new Tab();
                            tab.text = tabJson.optString("text");
                            tab.type = tabJson.optInt("type");
                            content.tabList.add(tab);
                        }
                    }
                }
            }
            JSONObject bannerJson = json.optJSONObject("banner_info");
            if (bannerJson != null) {
                bannerInfo = new BannerInfo();
                bannerInfo.bgImg = bannerJson.optString("bg_img");
                bannerInfo.countdown = bannerJson.optString("countdown");
                // ratio falls back to 0 when missing or not a number; nothing here keeps it within
                // 0..1.
                bannerInfo.ratio = bannerJson.optDouble("ratio", 0);
            }
            JSONObject bottomJson = json.optJSONObject("bottom_text");
            if (bottomJson != null) {
                bottomText = new BottomText();
                bottomText.text = bottomJson.optString("text");
                bottomText.url = bottomJson.optString("url");
            }
        }
    }

    public static class Content implements Serializable {
        private static final long serialVersionUID = 1L;
        public String text;
        public ArrayList<Tab> tabList;
    }

    /** 一个可选操作（如修改地址），type 交回给点击回调 */
    public static class Tab implements Serializable {
        private static final long serialVersionUID = 1L;
        public String text;
        public int type;
    }

    public static class BannerInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public String bgImg;
        /** 倒计时文案，空时不展示进度 */
        public String countdown;
        /** 进度 0..1 */
        public double ratio;
    }

    public static class BottomText implements Serializable {
        private static final long serialVersionUID = 1L;
        public String text;
        public String url;
    }

}
