/*
 * Parses an estimate response into header texts, ids, a product list and an optional carpool seat
 * module. The top-level parse first picks its source object. With isParseData true (the
 * no-argument constructor's setting) it reads everything from the "data" child and stops if that
 * child is missing; otherwise it reads the given object directly. Each "product_list" element
 * becomes a MatchEstimateItem, which parses its seat choices into SeatNum entries and its optional
 * "extra_tag" and "link_product" objects into TripCloudModel and LinkProduct. Lists are built by
 * JsonUtil.parseList with a fresh instance of the element type.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;
import com.zenvinia.travel.psnger.utils.JsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnycarEstimatePriceModel extends BaseObject {
    public String confirmButtonTitle;
    public String confirmH5;
    public String estimateId;
    public String estimateTraceId;
    /**
     * Decides whether parse reads fields from the "data" child (true) or from the object passed in
     * (false). The constructors set it, and it must hold the wanted value before parse runs.
     */
    public boolean isParseData;
    public String matchSubTitle;
    public String matchTitle;
    public List<MatchEstimateItem> productList;
    public boolean refresh;
    public CarpoolSeatModule seatModule;

    /**
     * A non-static inner class, so each instance needs an enclosing AnycarEstimatePriceModel.
     * parse meets this by creating the template instance inside the outer object before handing it
     * to JsonUtil.
     */
    public class MatchEstimateItem extends BaseObject {
        public String buttonText;
        public String businessId;
        public String businessLableText;
        public String businessName;
        public String carIcon;
        public int comboType;
        public int countDown;
        public String doublePrice;
        public String doublePriceRightDesc;
        public String dynamicIconUrl;
        public String estimateId;
        public String feeDetailIcon;
        public boolean hidden;
        public int isSelected;
        public LinkProduct linkProduct;
        public int payFlag;
        public String payTag;
        public String price;
        public String priceDescIcon;
        public String priceExtraDesc;
        public String priceExtraDesc2;
        public String priceRightDesc;
        public int productCategory;
        public int requireLevel;
        public List<SeatNum> seatNums;
        public int showType;
        public String tag;
        public String time;
        public TripCloudModel tripCloudModel;

        public MatchEstimateItem() {
        }

        @Override
        public void parse(JSONObject json) {
            super.parse(json);
            if (json != null) {
                this.businessId = json.optString("business_id");
                this.requireLevel = json.optInt("require_level");
                this.comboType = json.optInt("combo_type");
                this.businessName = json.optString("business_name");
                // Field names differ from their keys here. price comes from "price_desc",
                // priceRightDesc from "double_price_extra_desc" and doublePriceRightDesc from
                // "double_price_extra_desc_2", so check the key, not the field name, when mapping
                // a new field.
                this.price = json.optString("price_desc");
                this.priceRightDesc = json.optString("double_price_extra_desc");
                this.doublePrice = json.optString("double_price_desc");
                this.doublePriceRightDesc = json.optString("double_price_extra_desc_2");
                this.priceExtraDesc = json.optString("price_extra_desc");
                this.priceExtraDesc2 = json.optString("price_extra_desc_2");
                this.time = json.optString("time_desc");
                this.tag = json.optString("tag");
                this.dynamicIconUrl = json.optString("dynamic_icon");
                JSONArray seatArray = json.optJSONArray("seat_nums");
                // seatNums stays null when "seat_nums" is absent or is not an array.
                if (seatArray != null) {
                    this.seatNums = new JsonUtil<SeatNum>().parseList(seatArray, new SeatNum());
                }
                // Kept as the int sent; unlike hidden below, it is not turned into a boolean.
                this.isSelected = json.optInt("is_selected");
                this.payTag = json.optString("pay_tag");
                this.payFlag = json.optInt("pay_flag");
                JSONObject extraTag = json.optJSONObject("extra_tag");
                // tripCloudModel is created only when "extra_tag" is an object, so it is null
                // otherwise; linkProduct below follows the same rule.
                if (extraTag != null) {
                    this.tripCloudModel = new TripCloudModel();
                    this.tripCloudModel.parse(extraTag);
                }
                this.carIcon = json.optString("car_icon");
                this.businessLableText = json.optString("business_label_text");
                this.priceDescIcon = json.optString("price_desc_icon");
                this.feeDetailIcon = json.optString("fee_detail_icon");
                this.estimateId = json.optString("estimate_id");
                this.showType = json.optInt("show_type");
                this.buttonText = json.optString("button_text");
                this.countDown = json.optInt("count_down");
                // Only the value 1 means hidden; 0, 2 or a missing key all give false.
                this.hidden = json.optInt("hidden") == 1;
                this.productCategory = json.optInt("product_category");
                JSONObject linkProductJson = json.optJSONObject("link_product");
                if (linkProductJson != null) {
                    this.linkProduct = new LinkProduct();
                    this.linkProduct.parse(linkProductJson);
                }
            }
        }
    }

    /**
     * Also an inner class. It holds one seat-count choice with its label and an int selection
     * flag, each of which is 0 when its key is missing.
     */
    public class SeatNum extends BaseObject {
        public int isSelected;
        public int num;
        public String text;

        @Override
        protected void parse(JSONObject json) {
            super.parse(json);
            if (json != null) {
                this.num = json.optInt("num");
                this.text = json.optString("text");
                this.isSelected = json.optInt("is_selected");
            }
        }
    }

    public AnycarEstimatePriceModel() {
        this.isParseData = true;
    }

    public AnycarEstimatePriceModel(boolean isParseData) {
        this.isParseData = true;
        this.isParseData = isParseData;
    }

    @Override
    protected void parse(JSONObject json) {
        JSONArray productArray;
        JSONObject source;
        JSONObject seatModuleJson;
        super.parse(json);
        if (json != null) {
            // When isParseData is set, the fields sit under "data"
            source = json;
            if (this.isParseData) {
                source = json.optJSONObject("data");
                // A missing or non-object "data" ends parse early and leaves every field at its
                // default: productList and seatModule null, refresh false.
                if (source == null) {
                    return;
                }
            }
            this.matchTitle = source.optString("match_title");
            this.matchSubTitle = source.optString("match_sub_title");
            this.confirmH5 = source.optString("confirm_h5");
            this.estimateId = source.optString("estimate_id");
            this.estimateTraceId = source.optString("estimate_trace_id");
            this.confirmButtonTitle = source.optString("confirm_button_title");
            productArray = source.optJSONArray("product_list");
            if (productArray != null) {
                // productList is replaced only when "product_list" is an array; otherwise it keeps
                // whatever it held before, which is null on a new object.
                this.productList = new JsonUtil<MatchEstimateItem>().parseList(productArray, new MatchEstimateItem());
            }
            seatModuleJson = source.optJSONObject("carpool_seat_module");
            if (seatModuleJson != null) {
                this.seatModule = new CarpoolSeatModule();
                this.seatModule.parse(seatModuleJson);
            }
            // A missing "refresh" key gives false.
            this.refresh = source.optBoolean("refresh");
        }
    }
}
