/*
 * Parses one page of a coupon list: the paging value next and total_count come from the top-level
 * object, and the coupons come from the info array through JsonUtil.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;
import com.zenvinia.travel.psnger.utils.JsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 优惠券列表信息,列表取自info字段
 */
public class CouponInfo extends BaseObject {

    private static final String KEY_NEXT = "next";
    private static final String KEY_TOTAL_COUNT = "total_count";
    private static final String KEY_INFO = "info";

    public int next;
    public int total_count;//总的优惠券数量
    public List<CouponItem> couponList;//获取的优惠券列表

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        if (json == null) {
            return;
        }
        next = json.optInt(KEY_NEXT);
        total_count = json.optInt(KEY_TOTAL_COUNT);
        // couponList is set only when info is an array; otherwise it keeps its prior value, which
        // is null on a new instance, so callers must check before iterating.
        JSONArray array = json.optJSONArray(KEY_INFO);
        if (array != null) {
            JsonUtil<CouponItem> js = new JsonUtil<>();
            couponList = js.parseList(array, new CouponItem());
        }
    }
}
