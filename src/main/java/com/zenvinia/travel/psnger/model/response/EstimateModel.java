/*
 * Parses an estimate response whose payload sits under a data object: scalar flags and ids, the
 * list of EstimateItem entries, and a set of optional sections, each built only when its key or
 * object is present. After the item list is parsed, any item without its own trace id takes the
 * response-level estimateTraceId, so that id must be read before the list. The nested EstimateTab
 * enum maps tab_id text to a tab. ForceGuide holds guide titles, and ThirdPartyModel holds
 * third-party pricing along with a Gson-decoded product list.
 */
package com.zenvinia.travel.psnger.model.response;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.zenvinia.onecar.business.flier.model.RegionInterceptDialogModel;
import com.zenvinia.onecar.utils.GsonUtil;
import com.zenvinia.travel.psnger.common.net.base.BaseObject;
import com.zenvinia.travel.psnger.core.estimate.IEstimateModel;
import com.zenvinia.travel.psnger.utils.JsonUtil;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EstimateModel extends BaseObject implements IEstimateModel {

    public static final int TAG_UNUPDATE_TRACE_ID = 0;
    public static final int TAG_UPDATE_TRACE_ID = 1;

    public String skinUrl;
    public boolean degrade;
    public String errorUrl;
    public String estimateTraceId;
    /**
     * Compared against TAG_UNUPDATE_TRACE_ID and TAG_UPDATE_TRACE_ID; a missing
     * carpool_trace_id_update yields 0, the not-updated value.
     */
    public int updateTraceIdTag = TAG_UNUPDATE_TRACE_ID;
    public int estimateType;
    public int shakeFlag;
    public String carpoolRequireTraceId;
    @NonNull
    public EstimateTab tabId = EstimateTab.UNKNOWN;
    public EstimateTransparentData transparentData;
    public List<EstimateItem> feeList;
    public CarpoolRegionRouteModel regionRouteModel;

    public DiversionModel mDiversionModel;
    public List<EstimatePopMessage> mPops;

    public RegionInterceptDialogModel interceptDialogModel;

    public PushInfo pushInfo;

    @Nullable
    public EstimateGuideInfo mGuideInfo;

    @Nullable
    public EstimateTabGuide mTabGuide;

    @Nullable
    public EstimateRetain mRetain;

    @Nullable
    public ForceGuide mForceGuide;

    @Nullable
    public ThirdPartyModel mThirdPartyModel;

    @Nullable
    public CarpoolSelectModel mCarpoolModel;

    @Override
    protected void parse(JSONObject jsonData) {
        super.parse(jsonData);
        if (null == jsonData) {
            return;
        }
        // Without a data object, every field keeps its default: for example, tabId stays UNKNOWN
        // and feeList stays null.
        JSONObject dataObject = jsonData.optJSONObject("data");
        if (null == dataObject) {
            return;
        }
        degrade = dataObject.optBoolean("degrade");
        errorUrl = dataObject.optString("error_url");
        estimateTraceId = dataObject.optString("estimate_trace_id");
        updateTraceIdTag = dataObject.optInt("carpool_trace_id_update");
        carpoolRequireTraceId = dataObject.optString("carpool_require_trace_id");
        estimateType = dataObject.optInt("estimate_type");
        shakeFlag = dataObject.optInt("shake_flag");
        skinUrl = dataObject.optString("skin_url");
        // optString returns an empty string for a missing key, which matches no tab name and so
        // gives UNKNOWN.
        tabId = EstimateTab.fromValue(dataObject.optString("tab_id"));
        if (dataObject.has("estimate_data")) {
            JSONArray jsonArray = dataObject.optJSONArray("estimate_data");
            if (jsonArray != null) {
                EstimateItem info = new EstimateItem();
                feeList = new JsonUtil<EstimateItem>().parseList(jsonArray, info);
                if (feeList != null) {
                    for (EstimateItem item : feeList) {
                        // Only items with an empty trace id are filled in; setEstimateTraceId also
                        // pushes the id into their short-book and real-time variants.
                        if (item != null && TextUtils.isEmpty(item.estimateTraceId)) {
                            item.setEstimateTraceId(estimateTraceId);
                        }
                    }
                }
            }
        }
        if (dataObject.has("transparent_data")) {
            // transparent_data arrives as a JSON-encoded string, so it is parsed a second time. If
            // that parse fails, the stack trace is printed and transparentData stays null.
            String tranparentStr = dataObject.optString("transparent_data");
            if (!TextUtils.isEmpty(tranparentStr)) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(tranparentStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //noinspection ConstantConditions
                if (jsonObject != null) {
                    transparentData = new EstimateTransparentData();
                    transparentData.parse(jsonObject);
                }
            }
        }
        if (dataObject.has("miss_route")) {
            JSONObject missRouteJson = dataObject.optJSONObject("miss_route");
            if (missRouteJson != null) {
                regionRouteModel = new CarpoolRegionRouteModel();
                regionRouteModel.parse(missRouteJson);
            }
        }
        if (dataObject.has("athena_info")) {
            String diversionInfo = dataObject.optString("athena_info");
            if (!TextUtils.isEmpty(diversionInfo)) {
                mDiversionModel = new DiversionModel();
                // athena_info is passed as raw text, and DiversionModel decodes it itself.
                mDiversionModel.parse(diversionInfo);
            }
        }
        if (dataObject.has("pop_message")) {
            JSONArray popArray = dataObject.optJSONArray("pop_message");
            // The list is created whenever the key exists, so a value that is not an array leaves
            // an empty list rather than null; elements that are not objects are skipped.
            mPops = new LinkedList<>();
            for (int i = 0; popArray != null && i < popArray.length(); i++) {
                JSONObject popItem = popArray.optJSONObject(i);
                if (popItem != null && !TextUtils.isEmpty(popItem.toString())) {
                    EstimatePopMessage popMessage = new EstimatePopMessage();
                    popMessage.parse(popItem);
                    mPops.add(popMessage);
                }
            }
        }
        if (dataObject.has("push_info")) {
            JSONObject pushJSON = dataObject.optJSONObject("push_info");
            // PushInfo is created whenever the key exists, even when the value is not an object
            // and parse receives null.
            pushInfo = new PushInfo();
            pushInfo.parse(pushJSON);
        }

        // guide_info, tab_info, coupon_retain and force_guide are each built only when the value
        // is a JSON object; otherwise their fields stay null.
        JSONObject guideJson = dataObject.optJSONObject("guide_info");
        if (guideJson != null) {
            mGuideInfo = new EstimateGuideInfo();
            mGuideInfo.parse(guideJson);
        }

        JSONObject tabJson = dataObject.optJSONObject("tab_info");
        if (tabJson != null) {
            mTabGuide = new EstimateTabGuide();
            mTabGuide.parse(tabJson);
        }

        JSONObject retainJSON = dataObject.optJSONObject("coupon_retain");
        if (retainJSON != null) {
            mRetain = new EstimateRetain();
            mRetain.parse(retainJSON);
        }

        JSONObject forceJSON = dataObject.optJSONObject("force_guide");
        if (forceJSON != null) {
            mForceGuide = new ForceGuide();
            mForceGuide.parse(forceJSON);
        }
        // Like push_info, these two models are created on the key's presence alone and may be
        // parsed with a null object.
        if (dataObject.has("intercept_dialog")) {
            interceptDialogModel = new RegionInterceptDialogModel();
            interceptDialogModel.parse(dataObject.optJSONObject(
                    "intercept_dialog"));
        }
        if (dataObject.has("tripcloud_info")) {
            mThirdPartyModel = new ThirdPartyModel();
            mThirdPartyModel.parse(dataObject.optJSONObject(
                    "tripcloud_info"));
        }

        {
            JSONObject json = dataObject.optJSONObject("carpool_select_component");
            if (json != null) {
                // Decoded by reflection from the object's text rather than through a parse method.
                mCarpoolModel = JsonUtil.fromJson4(json.toString(), CarpoolSelectModel.class);
            }
        }
    }

    /**
     * Tab names as they appear in tab_id; UNKNOWN is the fallback for any text that matches no
     * other tab.
     */
    public enum EstimateTab {
        //给后端兜底的type
        UNKNOWN("unknown"),
        NOW("now"),
        BOOK("book");
        private final String tabName;

        EstimateTab(String name) {
            tabName = name;
        }

        /**
         * Scans the values with an exact, case-sensitive equals: for example, "book" gives BOOK,
         * while "Book", "" or null give UNKNOWN.
         */
        public static EstimateTab fromValue(@Nullable String value) {
            if (value == null) {
                return UNKNOWN;
            } else {
                for (EstimateTab val : values()) {
                    if (val.getTabName().equals(value)) {
                        return val;
                    }
                }
                return UNKNOWN;
            }
        }

        public final String getTabName() {
            return tabName;
        }
    }

    public static class ForceGuide extends BaseObject {
        @Nullable
        public String title;
        @Nullable
        public String refusedTitle;

        @Override
        public void parse(JSONObject json) {
            super.parse(json);
            title = json.optString("title");
            refusedTitle = json.optString("title_refused");
        }
    }

    /**
     * Third-party pricing details; productCategory and estimateIdList are kept as raw text rather
     * than numbers or lists.
     */
    public static class ThirdPartyModel extends BaseObject {

        public int status;
        @Nullable
        public String iconUrl;
        @Nullable
        public String normalFeeText;
        @Nullable
        public String shortFeeText;
        @Nullable
        public String basicFeeText;
        @Nullable
        public String basicTcMsg;

        @Nullable
        public String estimateId;
        @Nullable
        public String productCategory;
        @Nullable
        public String estimateIdList;

        @Nullable
        public String feeDescUnSelected;

        public List<SingleProduct> multiProducts;

        @Override
        public void parse(JSONObject json) {
            super.parse(json);

            iconUrl = json.optString("icon");
            normalFeeText = json.optString("normal_fee_msg");
            shortFeeText = json.optString("short_book_fee_msg");
            basicFeeText = json.optString("basic_fee_desc");
            basicTcMsg = json.optString("basic_tc_msg");
            estimateId = json.optString("estimate_id");
            productCategory = json.optString("product_category");
            estimateIdList = json.optString("estimate_id_list");
            status = json.optInt("status");
            feeDescUnSelected = json.optString("tc_fee_desc_unselected");

            // When multi_product is present, it must be a JSON array; the array is serialised
            // again and decoded by GsonUtil into SingleProduct objects through their
            // SerializedName keys.
            if (json.has("multi_product")) {
                String products = json.optJSONArray("multi_product").toString();
                multiProducts = GsonUtil.fromJsonArray(products, SingleProduct.class);
            }
        }

        /**
         * Filled by Gson from the SerializedName keys; estimateFee is a boxed Double, so a missing
         * fee stays null instead of 0.
         */
        public static class SingleProduct implements Serializable {
            @Nullable
            @SerializedName("estimate_fee")
            public Double estimateFee;
            @Nullable
            @SerializedName("basic_fee_desc")
            public String basicFeeDesc;
            @Nullable
            @SerializedName("estimate_id")
            public String estimateId;
            @SerializedName("product_category")
            public int productCategory;
            @Nullable
            @SerializedName("price_desc")
            public String priceDesc;

            @Nullable
            @SerializedName("service_info")
            public SingleProduct.ServiceInfo serviceInfo;

            @SerializedName("estimate_type")
            public int estimateType;

            @SerializedName("selected_status")
            public int selectedStatus;

            public static class ServiceInfo implements Serializable {
                @SerializedName("icon_url")
                public String iconUrl;
                @SerializedName("title")
                public String title;
                @SerializedName("sub_title")
                public String subTitle;
            }
        }
    }
}
