/*
 * Parses the waiting-page prediction payload into one object: card texts and images, fee and
 * subsidy texts, countdown timing, and optional sub-models (guide list, guide card, guide package,
 * subsidy text, order creation process, barrage, pick-up speed, waiting subsidy, reply guarantee
 * card, info and scene, selected and selectable CP, taxi info). parse copies scalar fields first,
 * then builds each sub-model only when its key holds a JSON object or a non-empty array, using
 * either the sub-model's own parse or JsonUtil.fromJson4 on the object's text. Nested GuideItem
 * and PaidInfo define value equality so guide entries can be compared.
 */
package com.zenvinia.travel.psnger.model.response.wait;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.zenvinia.travel.psnger.common.net.base.BaseObject;
import com.zenvinia.travel.psnger.model.response.OrderCreateProcess;
import com.zenvinia.travel.psnger.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class PredictManageInfo extends BaseObject {

    /**
     * 预估费用
     */
    public String totalFee;

    /**
     * 卡片标题
     */
    public String title;

    /**
     * 卡片副标题
     */
    public String subTitle;

    /**
     * 图标
     */
    public String imgUrl;

    public String lottieUrl;

    /**
     * 模块bubble内容
     */
    public String bubbleTip;

    /**
     * 补贴信息
     */
    public String subsidy;

    @Nullable
    public String estimateId;

    /**
     * 倒计时时间
     */
    public int countDown;

    /**
     * 释放间隔
     */
    public int totalTime;

    /**
     * 波次
     */
    public int cycle;

    /**
     * 请求ID
     */
    public String requestId;

    /**
     * 预估接驾时间
     */
    public String departureTimeText;

    /**
     * 预估费用文案
     */
    @Nullable public String estimateFeeTex;

    @Nullable public String feeDescBubble;

    /**
     * 基础足额费用
     */
    @Nullable public String basicFeeText;

    /**
     * Stays null unless guide_package is a JSON object.
     */
    @Nullable public GuidePackage guidePackage;

    /**
     * After parse this is either null or non-empty: it is created only for a non-empty guide_list.
     */
    @Nullable public List<GuideItem> guideList;

    public WaitingSubsidy waitingSubsidy;

    /**
     * 补贴信息
     * subsidy_text
     */
    public SubsidyText subsidyText;

    /**
     * Built by OrderCreateProcess's own parse from order_create_process.
     */
    public OrderCreateProcess orderCreateProcess;

    /**
     * 弹幕
     */
    @Nullable public Barrage barrage;

    /**
     * 接驾速度相关
     */
    @Nullable public PickUpSpeed pickUpSpeed;

    /**
     * 多cp相关参数
     * selectable_cp
     */
    public SelectableCp selectableCp;

    /**
     * 多cp相关内容
     * selected_cp
     */
    public SelectedCp selectedCp;

    @Nullable public String waitRspAnimImgUrl;

    /**
     * Read from order_create_img.
     */
    @Nullable public String createOrderAnimImgUrl;

    /**
     * Filled from waiting_subsidy_type, not from a key named after the field.
     */
    public int waitingType;

    public int styleType;

    /**
     * 总补贴
     */
    public String totalSubsidy;

    /**
     * 出租车引导信息 taxi_info
     */
    public KFWaitTaxiInfo taxiInfo;

    /**
     * super.parse runs first even with a null obj; after that a null obj returns before any field
     * is touched.
     */
    @Override
    public void parse(JSONObject obj) {
        super.parse(obj);
        if (obj == null) {
            return;
        }
        title = obj.optString("title");
        subTitle = obj.optString("sub_title");
        imgUrl = obj.optString("img_url");
        lottieUrl = obj.optString("lottie_url");
        waitingType = obj.optInt("waiting_subsidy_type");

        subsidy = obj.optString("subsidy");
        countDown = obj.optInt("count_down");
        totalTime = obj.optInt("release_interval");
        cycle = obj.optInt("cycle");
        requestId = obj.optString("request_id");
        totalFee = obj.optString("total_fee");
        departureTimeText = obj.optString("departure_time_text");
        estimateFeeTex = obj.optString("estimate_fee_text");
        basicFeeText = obj.optString("basic_fee_text");
        feeDescBubble = obj.optString("fee_desc_bubble");
        // Reads the same img_url key as imgUrl, so both fields hold the same string.
        waitRspAnimImgUrl = obj.optString("img_url");
        createOrderAnimImgUrl = obj.optString("order_create_img");
        estimateId = obj.optString("estimate_id");
        bubbleTip = obj.optString("bubble_tip");
        // An absent style_type gives 0 and an absent total_subsidy gives the string "0"; the other
        // absent string keys give empty strings.
        styleType = obj.optInt("style_type", 0);
        totalSubsidy = obj.optString("total_subsidy", "0");

        // Every element must be a JSON object, because GuideItem.parse reads its argument without
        // a null check.
        JSONArray guideListArray = obj.optJSONArray("guide_list");
        if (guideListArray != null && guideListArray.length() > 0) {
            guideList = new ArrayList<>();
            for(int i = 0; i < guideListArray.length(); i++) {
                GuideItem guideItem = new GuideItem();
                guideItem.parse(guideListArray.optJSONObject(i));
                guideList.add(guideItem);
            }
        }

        // guideCard, declared near the end of the class, is built only from a guide_card object.
        JSONObject guideCardObj = obj.optJSONObject("guide_card");
        if (guideCardObj != null) {
            guideCard = new GuideCard();
            guideCard.parse(guideCardObj);
        }

        JSONObject guidePackageObj = obj.optJSONObject("guide_package");
        if (guidePackageObj != null) {
            guidePackage = JsonUtil.fromJson4(guidePackageObj.toString(), GuidePackage.class);
        }

        // 补贴文案
        subsidyText = new SubsidyText();
        // The preset empty instance stays when subsidy_text is absent or not an object; otherwise
        // it is replaced by the result of fromJson4, which reads the p_-prefixed keys named in
        // SubsidyText's annotations.
        JSONObject subsidyTextJson = obj.optJSONObject("subsidy_text");
        if (subsidyTextJson != null) {
            subsidyText = JsonUtil.fromJson4(subsidyTextJson.toString(), SubsidyText.class);
        }

        JSONObject orderCreateProcessObject = obj.optJSONObject("order_create_process");
        if (orderCreateProcessObject != null) {
            orderCreateProcess = new OrderCreateProcess();
            orderCreateProcess.parse(orderCreateProcessObject);
        }

        JSONObject barrageObject = obj.optJSONObject("barrage");
        if (barrageObject != null) {
            barrage = new Barrage();
            barrage.parse(barrageObject);
        }

        JSONObject pickUpSpeedObject = obj.optJSONObject("pick_up_speed");
        if (pickUpSpeedObject != null) {
            pickUpSpeed = new PickUpSpeed();
            pickUpSpeed.parse(pickUpSpeedObject);
        }

        JSONObject waitingSubsidyObject = obj.optJSONObject("waiting_subsidy");
        if (waitingSubsidyObject != null) {
            waitingSubsidy = new WaitingSubsidy();
            waitingSubsidy.parse(waitingSubsidyObject);
        }

        // The three reply guarantee parts are parsed independently, and each stays null when its
        // key is not an object; the info part uses the nested type from WaitingSubsidy.
        JSONObject replyGuaranteeCardObject = obj.optJSONObject("reply_guarantee_card");
        if (replyGuaranteeCardObject != null) {
            replyGuaranteeCard = new ReplyGuaranteeCard();
            replyGuaranteeCard.parse(replyGuaranteeCardObject);
        }
        JSONObject replyGuaranteeInfoObject = obj.optJSONObject("reply_guarantee_info");
        if (replyGuaranteeInfoObject != null) {
            replyGuaranteeInfo = new WaitingSubsidy.ReplyGuaranteeInfo();
            replyGuaranteeInfo.parse(replyGuaranteeInfoObject);
        }
        JSONObject replySceneObject = obj.optJSONObject("reply_scene");
        if (replySceneObject != null) {
            replyScene = new ReplyScene();
            replyScene.parse(replySceneObject);
        }

        // 多cp相关参数
        JSONObject selectedCpObject = obj.optJSONObject("selected_cp");
        // selectedCp is built by its own parse, while selectableCp below goes through
        // JsonUtil.fromJson4.
        if (selectedCpObject != null) {
            selectedCp = new SelectedCp();
            selectedCp.parse(selectedCpObject);
        }

        // Same preset-then-replace pattern as subsidyText: an empty SelectableCp remains when
        // selectable_cp is absent.
        selectableCp = new SelectableCp();
        JSONObject selectableCpObject = obj.optJSONObject("selectable_cp");
        if (selectableCpObject != null) {
            selectableCp = JsonUtil.fromJson4(selectableCpObject.toString(), SelectableCp.class);
        }

        // taxiInfo stays null without a taxi_info object.
        JSONObject taxiInfoObject = obj.optJSONObject("taxi_info");
        if (taxiInfoObject != null) {
            taxiInfo = JsonUtil.fromJson4(taxiInfoObject.toString(), KFWaitTaxiInfo.class);
        }
    }

    /**
     * Filled in parse through JsonUtil.fromJson4 and has no parse of its own, so its JSON keys
     * come only from the annotations.
     */
    public static class SubsidyText {

        /**
         * 补贴bubble显示文案
         */
        @SerializedName("p_subsidy_bubble")
        public String subsidyCountdown;

        /**
         * 刮刮卡未刮开-提示标题
         */
        @SerializedName("p_subsidy_not_scrape_title")
        public String scratchCardTitle;
        @SerializedName("p_subsidy_not_scrape_sub_title")
        // 刮刮卡未刮开-提示内容
        public String scratchCardSubtitle;

        @SerializedName("p_subsidy_scrape")
        public String scratchCardResult;

        @SerializedName("p_subsidy_bubble_end")
        public String countdownEndTips;

        @SerializedName("p_total_subsidy")
        public String subsidyTotalText;

        /**
         * 补贴图标展示
         * url
         */
        @SerializedName("p_subsidy_desc_image")
        public String subsidyImage;

    }

    /**
     * Four display strings for one paid or unpaid state of a guide item, with value equality over
     * all four so GuideItem equality can compare its paid and unPaid parts.
     */
    public static class PaidInfo extends BaseObject {

        @Nullable public String title;
        @Nullable public String subTitle;
        @Nullable public String btnText;
        @Nullable public String bubbleText;

        /**
         * json must be non-null; GuideItem.parse calls this only after checking that the object
         * exists.
         */
        @Override
        protected void parse(JSONObject json) {
            this.title = json.optString("title");
            this.subTitle = json.optString("sub_title");
            this.btnText = json.optString("button_text");
            this.bubbleText = json.optString("bubble_text");
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            PaidInfo paidInfo = (PaidInfo) o;
            return Objects.equals(title, paidInfo.title) &&
                    Objects.equals(subTitle, paidInfo.subTitle) &&
                    Objects.equals(btnText, paidInfo.btnText) &&
                    Objects.equals(bubbleText, paidInfo.bubbleText);
        }

        @Override
        public int hashCode() {
            return Objects.hash(title, subTitle, btnText, bubbleText);
        }
    }

    /**
     * One entry of guide_list. The class is final, so parsing, equality and the type checks below
     * cannot be changed by subclassing.
     */
    public static final class GuideItem extends BaseObject {
        /**
         *    1 立即释放
         *    2 预付费
         *    3 预约
         */
        public static final int TYPE_RELEASE_IMMEDIATELY = 1;
        public static final int TYPE_PRE_PAY = 2;
        public static final int TYPE_BOOK_TO_IMMEDIATELY = 3;

        /**
         * Type 4 counts for both isGoNowType and isGoNowV2Type.
         */
        public static final int TYPE_GO_NOW_IN_RUSH_TIME = 4;
        public static final int TYPE_GO_NOW_5 = 5;
        public static final int TYPE_GO_NOW_6 = 6;
        public static final int TYPE_GO_NOW_7 = 7;

        public static final String SOURCE_TYPE_NORMAL_TC = "normal_tc";
        public static final String SOURCE_TYPE_CURRENT_TC = "current_tc";


        /**
         * 预估Id
         */
        public String estimateId;

        public String title;

        public String priceDesc;

        public String buttonText;

        public int type;

        public String sourceType;

        public PaidInfo unPaid;
        public PaidInfo paid;

        public String packageButtonText;

        public String estimateIdList;

        public BubbleData bubbleData;

        /**
         * equals is called on the constants, so a null sourceType simply gives false.
         */
        public boolean isToTc() {
            return SOURCE_TYPE_NORMAL_TC.equals(sourceType) || SOURCE_TYPE_CURRENT_TC.equals(sourceType);
        }

        /**
         * Matches types 1, 3 and 4; type 2 is reported by isPrepayType, and types 5 to 7 match
         * only isGoNowV2Type.
         */
        public boolean isGoNowType() {
            return type == TYPE_RELEASE_IMMEDIATELY || type == TYPE_BOOK_TO_IMMEDIATELY || type == TYPE_GO_NOW_IN_RUSH_TIME;
        }

        public boolean isPrepayType() {
            return type == TYPE_PRE_PAY;
        }

        public boolean isGoNowV2Type() {
            return type == TYPE_GO_NOW_IN_RUSH_TIME || type == TYPE_GO_NOW_5 || type == TYPE_GO_NOW_6 || type == TYPE_GO_NOW_7;
        }

        /**
         * obj must be non-null. paid, unPaid and bubbleData stay null unless their keys hold
         * objects; the two PaidInfo parts use PaidInfo.parse while bubble_data goes through
         * JsonUtil.fromJson4.
         */
        @Override
        protected final void parse(JSONObject obj) {
            title = obj.optString("title");
            priceDesc = obj.optString("price_desc");
            buttonText = obj.optString("button_text");
            type = obj.optInt("type");
            sourceType = obj.optString("source_type");
            estimateId = obj.optString("estimate_id");
            estimateIdList = obj.optString("estimate_id_list");
            packageButtonText = obj.optString("package_button_text");

            JSONObject paidInfo = obj.optJSONObject("paid");
            if (paidInfo != null) {
                paid = new PaidInfo();
                paid.parse(paidInfo);
            }

            JSONObject unPaidInfo = obj.optJSONObject("unpaid");
            if (unPaidInfo != null) {
                unPaid = new PaidInfo();
                unPaid.parse(unPaidInfo);
            }

            JSONObject bubbleDataInfo = obj.optJSONObject("bubble_data");
            if (bubbleDataInfo != null) {
                bubbleData = JsonUtil.fromJson4(bubbleDataInfo.toString(), BubbleData.class);
            }

        }


        /**
         * Equality covers type, sourceType, title, priceDesc, buttonText, estimateId, paid and
         * unPaid; estimateIdList, packageButtonText and bubbleData are ignored, so items differing
         * only there compare equal. hashCode hashes the same eight fields to stay consistent with
         * equals.
         */
        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            GuideItem guideItem = (GuideItem) o;
            return type == guideItem.type &&
                    Objects.equals(sourceType, guideItem.sourceType) &&
                    Objects.equals(title, guideItem.title) &&
                    Objects.equals(priceDesc, guideItem.priceDesc) &&
                    Objects.equals(buttonText, guideItem.buttonText) &&
                    Objects.equals(estimateId, guideItem.estimateId) &&
                    Objects.equals(paid, guideItem.paid) &&
                    Objects.equals(unPaid, guideItem.unPaid);
        }

        @Override
        public final int hashCode() {
            return Objects.hash(title, priceDesc, buttonText, type, sourceType, estimateId, paid, unPaid);
        }
    }

    /**
     * Pick-up speed progress: a title, the ordered stage labels, and the current stage index read
     * from stage_index, which is 0 when absent.
     */
    public static class PickUpSpeed extends BaseObject {
        public String title;
        /**
         * Created with the object and only appended to, so calling parse twice on one instance
         * lists the stages twice.
         */
        public List<String> stage = new ArrayList<>();
        /**
         * 进度条当前阶段下标
         */
        public int stageIndex = 0;

        @Override
        protected void parse(JSONObject json) {
            // json must be non-null.
            title = json.optString("title");
            stageIndex = json.optInt("stage_index");
            JSONArray jsonArray = json.optJSONArray("stage");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    stage.add(jsonArray.optString(i));
                }
            }
        }
    }

    @Nullable
    public GuideCard guideCard;

    public ReplyGuaranteeCard replyGuaranteeCard;

    public WaitingSubsidy.ReplyGuaranteeInfo replyGuaranteeInfo;

    public ReplyScene replyScene;
}
