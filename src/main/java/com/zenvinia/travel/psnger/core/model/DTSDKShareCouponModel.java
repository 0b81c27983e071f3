package com.zenvinia.travel.psnger.core.model;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

/**
 * Stands in for the missing com.zenvinia.travel.psnger.core.model.DTSDKShareCouponModel: the
 * share-coupon part of an evaluate/x-panel reply. Callers only parse it from its JSON child.
 */
public class DTSDKShareCouponModel extends BaseObject {
    private static final long serialVersionUID = 1L;

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
    }
}
