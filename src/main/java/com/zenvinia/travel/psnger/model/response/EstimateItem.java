/*
 * Turns one estimate entry of a server response into a flat model. parse copies JSON fields and
 * builds nested helpers. When an element_replace object is present, parse also builds two
 * alternate items, shortBookModel and realTimeModel, by laying each override block over a copy of
 * the same JSON and parsing that copy. EstimateModel calls setEstimateTraceId after parsing, so
 * the item and both variants share one trace id. equals, getBCCKey and getCategoryCode identify a
 * product either by its positive productCategory or by its business, car type and combo ids.
 * getReallyItem swaps in a linked sub-item when the form store marks that sub-item as selected.
 */
package com.zenvinia.travel.psnger.model.response;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zenvinia.onecar.data.home.FormStore;
import com.zenvinia.travel.psnger.common.net.base.BaseObject;
import com.zenvinia.travel.psnger.utils.JsonUtil;
import com.zenvinia.travel.psnger.utils.NumberUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EstimateItem extends BaseObject {
    public static final String PRODUCT_EXTRA_TAG_THIRD_PARTY = "2";
    public static final String PRODUCT_EXTRA_TAG_HXZ = "1";
    public static final int SCENE_TYPE_NORMAL = 0;
    public static final int SCENE_TYPE_FLIGHT_PICK = 1;
    public static final int SCENE_TYPE_FLIGHT_DROP = 2;
    /**
     * Pool scene values: isCarPool counts 8, 16 and 32 as car pool, so an item with sceneType 1024
     * or 4 is not a pool item.
     */
    public static final int SCENE_TYPE_POOL = 8;
    public static final int SCENE_TYPE_STATION_POOL = 16;
    public static final int SCENE_TYPE_KUACHENG_POOL = 32;
    public static final int SCENE_TYPE_BAOCHE = 4;
    public static final int SCENE_TYPE_REGION_PRICE = 256;
    public static final int SCENE_TYPE_DIRECT_TRAIN = 1024;

    public static final int TAB_TYPE_NOW = 0;

    public static final int TAB_TYPE_BOOK = 1;

    public String productExtraTag;
    public String estimateTraceId;
    public String estimateId;
    public int errorStatus;
    public String feeString;
    /**
     * Set from optDouble with no fallback, so a missing or non-numeric fee_amount leaves NaN here
     * rather than zero.
     */
    public float feeNumber;
    public float priceRollBase;
    @Nullable
    public String simplePrice;
    @Nullable
    public String simpleDiscount;
    public boolean isDefault;
    public int businessId;
    public int carTypeId;
    public List<DiscountItem> discountItems;
    public String requireLevel;
    public int type;
    /**
     * parse overwrites this with scene_type, which becomes 0 when the key is absent, so the
     * initializer only matters for items that are never parsed.
     */
    public int sceneType = SCENE_TYPE_NORMAL;

    public int countPriceType;

    public List<Long> routeList;
    public boolean isHitDynamicPrice;

    public String feeCompareMsg;
    public SpecialPriceTextModel specialPriceTextModel;
    public int comboType;
    public int productId;
    public String detailDataForH5;
    public String buttonBgUrl;
    public String buttonText;
    public String buttonDescIcon;
    public String buttonDesc;
    public boolean uiControlBtn;
    public boolean isUiControlLabel;
    public int uiControlPrice;
    public int operationActivityType;
    public String emotionBannerLabel;
    public String emotionBannerText;
    public String comboId;
    public int need_accident_insurance;
    public String estimatedPrice;
    public EstimatePopup popup;
    /**
     * 1 means a sky price, as read through isSkyPrice(); any other value, including the default 0,
     * reads as false.
     */
    public int isSkyPrice = 0;

    public LinkProduct linkProduct;
    public String promptTitle;
    public String promptContent;
    public String promptLeftBtnText;
    public String promptRightBtnText;

    public int productCategory;
    public String basicFeeDesc;

    /**
     * Variants built from element_replace; each stays null when its override block is absent or
     * when building it threw a JSONException.
     */
    public EstimateItem shortBookModel;
    public EstimateItem realTimeModel;
    public String shortBookTitle;
    public String shortBookSubtitle;
    public String shortBookIcon;

    public @Nullable
    EstimateTimeConf timeConf;
    public String driveMetre;

    public boolean isCarPool() {
        return sceneType == SCENE_TYPE_POOL || sceneType == SCENE_TYPE_STATION_POOL
                || sceneType == SCENE_TYPE_KUACHENG_POOL;
    }

    @Override
    protected void parse(JSONObject jsonData) {
        super.parse(jsonData);
        if (null == jsonData) {
            return;
        }
        productExtraTag = jsonData.optString("product_extra_tag");
        errorStatus = jsonData.optInt("error_status");
        estimateId = jsonData.optString("estimate_id");
        estimateTraceId = jsonData.optString("estimate_trace_id");

        feeString = jsonData.optString("fee_msg");
        // With Android's org.json, optString returns a JSON null as the text "null", so that text
        // is mapped to an empty string.
        if (TextUtils.equals(feeString, "null")) {
            feeString = "";
        }

        feeNumber = (float) jsonData.optDouble("fee_amount");
        priceRollBase = (float)jsonData.optDouble("price_roll_base", 0d);
        isDefault = jsonData.optInt("is_default") == 1;
        businessId = jsonData.optInt("business_id");
        // require_level is read twice: as an int here and as raw text into requireLevel below.
        carTypeId = jsonData.optInt("require_level");
        type = jsonData.optInt("type");
        sceneType = jsonData.optInt("scene_type");

        comboType = jsonData.optInt("combo_type");
        productId = jsonData.optInt("product_id");
        requireLevel = jsonData.optString("require_level");
        need_accident_insurance = jsonData.optInt("need_accident_insurance");
        detailDataForH5 = jsonData.optString("data_for_detailpage");

        buttonText = jsonData.optString("button_text");
        buttonDesc = jsonData.optString("button_desc");
        buttonBgUrl = jsonData.optString("button_background_picture_url");
        buttonDescIcon = jsonData.optString("button_desc_icon");
        operationActivityType = jsonData.optInt("operation_activity_type");
        emotionBannerText = jsonData.optString("operation_activity_title");
        emotionBannerLabel = jsonData.optString("operation_activity_label");
        comboId = jsonData.optString("combo_id");
        productCategory = jsonData.optInt("product_category");
        isSkyPrice = jsonData.optInt("is_sky_price");

        promptTitle = jsonData.optString("prompt_title");
        promptContent = jsonData.optString("prompt_content");
        promptLeftBtnText = jsonData.optString("prompt_left_button");
        promptRightBtnText = jsonData.optString("prompt_right_button");
        countPriceType = jsonData.optInt("count_price_type");
        isHitDynamicPrice = jsonData.optInt("hit_dynamic_price") == 1;
        // routeList stays null unless route_id_list holds a JSON array; optLong adds any
        // non-numeric entry as 0.
        if (jsonData.has("route_id_list")) {
            JSONArray jsonArray = jsonData.optJSONArray("route_id_list");
            if (jsonArray != null) {
                routeList = new ArrayList<>();
                for (int i = 0, len = jsonArray.length(); i < len; i++) {
                    routeList.add(jsonArray.optLong(i));
                }
            }
        }
        if (jsonData.has("link_product")) {
            // The helper is created whenever the key exists, so a value that is not an object
            // still produces an instance, parsed with a null object.
            linkProduct = new LinkProduct();
            linkProduct.parse(jsonData.optJSONObject("link_product"));
        }
        if (jsonData.has("special_price_text")) {
            specialPriceTextModel = new SpecialPriceTextModel();
            specialPriceTextModel.parse(jsonData.optJSONObject("special_price_text"));
        }

        // The keys cross over here: feeCompareMsg takes fee_desc_bubble, while estimatedPrice
        // takes fee_compare_msg.
        feeCompareMsg = jsonData.optString("fee_desc_bubble");
        estimatedPrice = jsonData.optString("fee_compare_msg");

        basicFeeDesc = jsonData.optString("basic_fee_desc");

        JSONObject kfJson = jsonData.optJSONObject("kf_ui_control");
        // Without kf_ui_control, the three UI-control fields keep their defaults of 0, false and
        // false.
        if (kfJson != null) {
            uiControlPrice = kfJson.optInt("price", 0);
            uiControlBtn = kfJson.optInt("button", 0) == 1;
            isUiControlLabel = kfJson.optInt("discount_label", 0) == 1;
        }

        if (jsonData.has("discount_tags")) {
            JSONArray jsonArray = jsonData.optJSONArray("discount_tags");
            if (jsonArray != null) {
                DiscountItem discountItem = new DiscountItem();
                // parseList is given the empty DiscountItem as a prototype for reading each array
                // element.
                discountItems = new JsonUtil<DiscountItem>().parseList(jsonArray, discountItem);
            }
        }

        if (jsonData.has("pop_up")) {
            popup = new EstimatePopup();
            popup.parse(jsonData.optJSONObject("pop_up"));
        }

        JSONObject shortBookRec = jsonData.optJSONObject("short_book_rec");
        if (shortBookRec != null) {
            shortBookTitle = shortBookRec.optString("title");
            shortBookSubtitle = shortBookRec.optString("sub_title");
            shortBookIcon = shortBookRec.optString("icon");
        }

        JSONObject confJson = jsonData.optJSONObject("time_select_conf");
        if (confJson != null) {
            // The time config is decoded by reflection from its string form, not through a parse
            // method.
            this.timeConf = JsonUtil.fromJson4(confJson.toString(), EstimateTimeConf.class);
        }

        simplePrice = jsonData.optString("simple_fee_msg");
        simpleDiscount = jsonData.optString("simple_discount_desc");
        driveMetre = jsonData.optString("drive_metre");
        JSONObject elementReplace = jsonData.optJSONObject("element_replace");
        if (elementReplace != null) {
            // A JSONException from either variant lands in the catch below and is ignored; because
            // both variants share this block, a failure while building shortBookModel also skips
            // realTimeModel.
            try {
                //默认填补缺省值，后续会被elementReplace替代
                if (elementReplace.has("short_book")) {
                    // Each variant gets a fresh copy made by re-reading jsonData's text, so the
                    // overrides never change the base object or the other variant. For example, a
                    // base fee_msg of "30" with short_book {"fee_msg":"25"} gives
                    // shortBookModel.feeString "25", while this item keeps "30".
                    shortBookModel = parseElementReplace(new JSONObject(jsonData.toString()), elementReplace.optJSONObject("short_book"));
                }
                if (elementReplace.has("normal")) {
                    realTimeModel = parseElementReplace(new JSONObject(jsonData.toString()), elementReplace.optJSONObject("normal"));
                }
            } catch (JSONException ignore) {

            }
        }
    }

    /**
     * Package-private; sets the trace id on this item and, when they exist, on both
     * element_replace variants, so all three stay in step.
     */
    void setEstimateTraceId(String estimateTraceId) {
        this.estimateTraceId = estimateTraceId;
        if (shortBookModel != null) {
            shortBookModel.estimateTraceId = estimateTraceId;
        }
        if (realTimeModel != null) {
            realTimeModel.estimateTraceId = estimateTraceId;
        }
    }

    /**
     * Lays every key of child over jsonData, replacing values of the same name, then parses the
     * result as a new item. element_replace is removed before parsing, so the nested parse does
     * not build variants of the variant. jsonData is changed in place, so callers pass a copy.
     */
    private EstimateItem parseElementReplace(JSONObject jsonData, JSONObject child) throws JSONException {
        Iterator it = child.keys();
        while (it.hasNext()) {
            String key = (String) it.next();
            jsonData.put(key, child.get(key));
        }
        jsonData.remove("element_replace");
        EstimateItem item = new EstimateItem();
        item.parse(jsonData);
        return item;
    }

    @Override
    public String toString() {
        // Prints only the fee text, fee number, default flag and pool flag, under the label
        // CarEstimateItem.
        final StringBuilder sb = new StringBuilder("CarEstimateItem{");
        sb.append("feeString='").append(feeString).append("'");
        sb.append(", feeNumber=").append(feeNumber);
        sb.append(", isDefault=").append(isDefault);
        sb.append(", isCarPool=").append(isCarPool()).append("'");
        sb.append('}');
        return sb.toString();
    }

    /**
     * Inner, non-static class, so each instance holds a reference to an enclosing EstimateItem.
     */
    public class RemindInfo implements Serializable {

        public String iconUrl;
        public String remindMsg;

        /**
         * Returns null for null input; otherwise fills both fields and returns this.
         */
        protected RemindInfo parse(JSONObject jsonData) {
            if (null == jsonData) return null;

            iconUrl = jsonData.optString("icon_url");
            remindMsg = jsonData.optString("remind_msg");
            return this;
        }
    }

    public static class IntroTag extends BaseObject {

        public String title;

        @Override
        protected void parse(JSONObject jsonData) {
            super.parse(jsonData);
            if (null == jsonData) return;

            title = jsonData.optString("title");
        }
    }

    public static class CategoryItem extends BaseObject {

        public static final int CATEGORY_TYPE_ECONOMIC = 1;
        public static final int CATEGORY_TYPE_COMFORTABLE = 2;

        public int id;
        public String name;
        public String feeDetailUrl;
        public String feeDetailIcon;
        public String feeDetailDesc;

        @Override
        protected void parse(JSONObject jsonData) {
            if (null == jsonData) return;

            id = jsonData.optInt("id");
            name = jsonData.optString("name");
            feeDetailIcon = jsonData.optString("fee_detail_icon");
            feeDetailUrl = jsonData.optString("fee_detail_url");
            feeDetailDesc = jsonData.optString("fee_detail_desc");
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EstimateItem that = (EstimateItem) o;
        // When both items carry a positive productCategory, only the category is compared, and
        // fees and scene are ignored. Otherwise equality needs the same feeNumber, sceneType and
        // feeString. For example, two items with category 0, fee 12.5, scene 8 and text "12.5" are
        // equal.
        if (productCategory > 0 && that.productCategory > 0) {
            return productCategory == that.productCategory;
        }
        // Float.compare treats two NaN fees as equal, so two items that both lack fee_amount pass
        // this check.
        if (Float.compare(that.feeNumber, feeNumber) != 0) return false;
        if (sceneType != that.sceneType) return false;
        return feeString != null ? feeString.equals(that.feeString) : that.feeString == null;
    }

    @Override
    public int hashCode() {
        // Items with the same positive category are equal whatever their fees, and an item without
        // one equals any item with the same fees, so no field is shared by all equal items.
        return 0;
    }

    /**
     * Joins the decimal forms of businessId, carTypeId and comboType with no separator and reads
     * the digits as a long. For example, 260, 600 and 0 give "2606000", which becomes 2606000.
     */
    public long getBCCKey() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(businessId);
        buffer.append(carTypeId);
        buffer.append(comboType);
        return NumberUtil.parseLongOrZero(buffer.toString());
    }

    /**
     * Uses productCategory when it is nonzero and falls back to the BCC key otherwise; for
     * example, category 0 with ids 260, 600 and 0 returns 2606000.
     */
    public long getCategoryCode() {
        if (productCategory != 0) {
            return productCategory;
        } else {
            return getBCCKey();
        }
    }

    public boolean isSuccess() {
        return errorStatus == 0;
    }

    /**
     * Returns the linked sub-item when the form store's flag for the link product's category is
     * true; when no flag is stored, linkProduct.selected is the default. For null input, a missing
     * link or a missing sub-item, item is returned unchanged.
     */
    public static EstimateItem getReallyItem(EstimateItem item) {
        if (item != null && item.linkProduct != null && item.linkProduct.subItem != null) {
            boolean isSubSelected = FormStore.getInstance().getExtraBoolean(FormStore.getLinkProductSelectedKey(item.linkProduct.productCategory), item.linkProduct.selected);
            if (isSubSelected) {
                return item.linkProduct.subItem;
            } else {
                return item;
            }
        } else {
            return item;
        }
    }

    public boolean isSkyPrice() {
        return isSkyPrice == 1;
    }

    @Override
    public EstimateItem clone() {
        // Delegates to BaseObject.clone and narrows the result to EstimateItem.
        return (EstimateItem) super.clone();
    }
}
