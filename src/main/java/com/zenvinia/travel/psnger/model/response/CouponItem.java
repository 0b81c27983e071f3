/*
 * Holds one coupon record by copying each key of a flat JSON object into the field of the same
 * name, with no nesting and no derived values. Integer fields go through optInt and the rest go
 * through optString, so a missing key gives 0 or an empty string rather than null. CouponInfo
 * builds these items for its info array through JsonUtil.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class CouponItem extends BaseObject {

    public String _create_time;
    public String _modify_time;
    public String _status;
    public String area;
    public String area_id;
    public String batch_name;
    public String batch_start;
    public String batchid;
    public String bg;
    public String billid;
    public String bind_time;
    public String budgetid;
    public String channel_get;
    /**
     * cost is read with optInt, so a fractional value such as 12.9 is truncated to 12 and a
     * non-numeric value becomes 0.
     */
    public int cost;
    /**
     * couponid and coupon_id are separate keys read into separate fields, and neither falls back
     * to the other.
     */
    public String couponid;
    public String create_time;
    public String currency;
    /**
     * Amounts such as coupon_amount and amount are kept as the exact text sent, with no numeric
     * parsing.
     */
    public String coupon_amount;
    public String amount;
    public String coupon_id;
    public int coupon_spend;
    public String coupon_source;
    public String coupon_type;
    public String enable_time;
    public String expire_time;
    /**
     * expire_time and expired_time come from two different keys and are not merged.
     */
    public String expired_time;
    public String freeze_time;
    public String img;
    public String img_alter;
    public String logo;
    public String name;
    public String origin;
    public String origin_id;
    public String orderenv;
    public String orderid;
    public String other_info;
    public String passenger_id;
    public String product_name;
    public String productid;
    /**
     * productid and product_id, like couponid and coupon_id, are independent keys.
     */
    public String product_id;
    public String remark;
    public String spend_time;
    public String start_time;
    public String status;
    public int total_count;
    public String trade_no;
    public String unfreeze_time;
    public String userid;
    public String user_phone;
    public String role;
    public String activityid;
    public String reserved_a;
    public String reserved_b;
    public String reserved_i;
    public String reserved_j;
    public String reserved_t;
    /**
     * reserve_a is its own key, distinct from reserved_a.
     */
    public String reserve_a;
    public String rule_msg;
    public String rule_chain;
    /**
     * has_rule and is_overdue are ints from optInt, 0 when missing, and are not checked against
     * any set of allowed values.
     */
    public int has_rule;
    public String ruleid;
    public String county_id;
    public String tag;
    public int v_amount;
    public String coupon_character_name;
    public int free_count;
    public int discount;

    public String diff_amount;
    public String max_amount;
    public String valid_logo_url;
    public String invalid_logo_url;
    public String limit_info;
    public int is_overdue;
    public int pack_flag;
    public String currency_symbol;
    public String deduction_amount;
    public String order_type;
    public String navi_native;
    public String navi_webapp;
    public int pos;

    @Override
    protected void parse(JSONObject json) {
        // Nothing is read when json is null, so every field keeps its default: null for strings
        // and 0 for ints.
        super.parse(json);
        if (json == null) {
            return;
        }
        // The order of reads does not matter, because each line writes one field from one key and
        // none depends on another.
        status = json.optString("status");
        reserved_a = json.optString("reserved_a");
        reserved_b = json.optString("reserved_b");
        reserved_i = json.optString("reserved_i");
        reserved_j = json.optString("reserved_j");
        reserved_t = json.optString("reserved_t");
        _create_time = json.optString("_create_time");
        _modify_time = json.optString("_modify_time");
        _status = json.optString("_status");
        userid = json.optString("userid");
        user_phone = json.optString("user_phone");
        couponid = json.optString("couponid");

        coupon_type = json.optString("coupon_type");

        coupon_amount = json.optString("coupon_amount");

        // coupon_spend, cost, v_amount, discount, has_rule, is_overdue, pos, free_count,
        // total_count and pack_flag are the only optInt reads; every other key is read as a
        // string.
        coupon_spend = json.optInt("coupon_spend");
        coupon_source = json.optString("coupon_source");

        expire_time = json.optString("expire_time");
        enable_time = json.optString("enable_time");
        currency = json.optString("currency");
        origin = json.optString("origin");
        logo = json.optString("logo");
        budgetid = json.optString("budgetid");
        batchid = json.optString("batchid");
        batch_start = json.optString("batch_start");
        batch_name = json.optString("batch_name");
        orderid = json.optString("orderid");
        billid = json.optString("billid");
        productid = json.optString("productid");
        product_name = json.optString("product_name");
        cost = json.optInt("cost");
        spend_time = json.optString("spend_time");
        orderenv = json.optString("orderenv");
        remark = json.optString("remark");
        channel_get = json.optString("channel_get");
        bind_time = json.optString("bind_time");
        freeze_time = json.optString("freeze_time");
        unfreeze_time = json.optString("unfreeze_time");
        trade_no = json.optString("trade_no");
        other_info = json.optString("other_info");

        coupon_id = json.optString("coupon_id");
        passenger_id = json.optString("passenger_id");
        amount = json.optString("amount");
        name = json.optString("name");
        create_time = json.optString("create_time");
        start_time = json.optString("start_time");
        expired_time = json.optString("expired_time");
        product_id = json.optString("product_id");
        reserve_a = json.optString("reserve_a");
        origin_id = json.optString("origin_id");//券来源对应的id

        role = json.optString("role");
        activityid = json.optString("activityid");

        area_id = json.optString("area_id");
        county_id = json.optString("county_id");
        v_amount = json.optInt("v_amount");
        discount = json.optInt("discount");
        max_amount = json.optString("max_amount");
        deduction_amount = json.optString("deduction_amount");
        valid_logo_url = json.optString("valid_logo_url");
        invalid_logo_url = json.optString("invalid_logo_url");
        tag = json.optString("tag");
        ruleid = json.optString("ruleid");
        rule_msg = json.optString("rule_msg");
        has_rule = json.optInt("has_rule");
        rule_chain = json.optString("rule_chain");
        diff_amount = json.optString("diff_amount");
        area = json.optString("area");
        order_type = json.optString("order_type");
        is_overdue = json.optInt("is_overdue");
        bg = json.optString("bg");
        img = json.optString("img");
        img_alter = json.optString("img_alter");
        limit_info = json.optString("limit_info");
        navi_native = json.optString("navi_native");
        navi_webapp = json.optString("navi_webapp");
        currency_symbol = json.optString("currency_symbol");
        pos = json.optInt("pos");
        coupon_character_name = json.optString("coupon_character_name");
        free_count = json.optInt("free_count");
        // This per-coupon total_count is separate from CouponInfo.total_count, which is read from
        // the top level of the list response.
        total_count = json.optInt("total_count");
        pack_flag = json.optInt("pack_flag");
    }

}
