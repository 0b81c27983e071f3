package com.zenvinia.travel.psnger.core.model;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;
import com.zenvinia.travel.psnger.core.order.IOrderStatus;

import org.json.JSONObject;

/**
 * Stands in for the missing com.zenvinia.travel.psnger.core.model.DTSDKOrderStatus: the order-status
 * reply (status, sub status, new order id, polling interval), read from the reply's "data" object.
 */
public class DTSDKOrderStatus extends BaseObject implements IOrderStatus {
    private static final long serialVersionUID = 1L;

    public String oid;
    public String newOrderId;
    public int status;
    public int subStatus;
    public int sceneType;
    public int intervalTime;
    /** The change-car scene of the order (see DTSDKOrderDetail.RealChangeScene), 0 when none. */
    public int changeCarType;
    public boolean timeout;
    public boolean prepayQuery;
    public Boolean carpoolSuccess;
    /** 1 when the induce-cancel rule is open for the order (the in-trip cancel asks for the induce info then). */
    public int induceCancelRuleOpen;

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            return;
        }
        oid = data.optString("oid", oid);
        newOrderId = data.optString("new_oid", null);
        status = data.optInt("status", status);
        subStatus = data.optInt("sub_status", subStatus);
        sceneType = data.optInt("scene_type", sceneType);
        intervalTime = data.optInt("interval_time", intervalTime);
        changeCarType = data.optInt("change_car_type", changeCarType);
        timeout = data.optInt("is_timeout", 0) == 1;
        prepayQuery = data.optInt("prepay_query", 0) == 1;
        induceCancelRuleOpen = data.optInt("induce_cancel_rule_open", induceCancelRuleOpen);
        if (data.has("is_carpool_success")) {
            carpoolSuccess = data.optInt("is_carpool_success", 0) == 1;
        }
    }

    @Override
    public boolean isTimeout() {
        return timeout;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public void setSubStatus(int subStatus) {
        this.subStatus = subStatus;
    }

    @Override
    public void setOid(String oid) {
        this.oid = oid;
    }

    @Override
    public String oid() {
        return oid;
    }

    @Override
    public int status() {
        return status;
    }

    @Override
    public int subStatus() {
        return subStatus;
    }

    @Override
    public int sceneType() {
        return sceneType;
    }

    @Override
    public Boolean isCarpoolSuccess() {
        return carpoolSuccess;
    }

    @Override
    public int intervalTime() {
        return intervalTime;
    }

    @Override
    public String newOrderId() {
        return newOrderId;
    }
}
