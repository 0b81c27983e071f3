/*
 * Reads the order id, the destination-update state and the client-side status from the "data"
 * object of a response, after the base class has parsed it.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class CarPrepayOrder extends BaseObject {

    public String oid;
    /** 司机是否正在改目的地 1 更新中 2 拒绝 */
    public int isUpdateStatus;
    /** 更新目的地浮层文案
     匹配单 - 拼车更新中…
     指派单 - 司机提交更改目的地申请，等待对方确认中     */
    public String msg;
    /**
     * 乘客是否继续行程
     * 0：是，1：否

     */
    public int lossRemand;

    /**
     * These defaults (7 and 0) stay only when scene_data.client_status is absent. If that object
     * exists but lacks "status", optInt writes 0 over the 7.
     */
    public int status = 7;
    public int subStatus = 0;

    @Override
    public void parse(JSONObject json) {
        super.parse(json);

        // Without "data", oid and msg stay null and every int keeps its default.
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            oid = data.optString("oid");
            msg = data.optString("update_destination_tip");
            isUpdateStatus = data.optInt("update_status");
            JSONObject sceneData = data.optJSONObject("scene_data");
            if (sceneData != null) {
                lossRemand = sceneData.optInt("loss_remand");
                JSONObject clientStatus = sceneData.optJSONObject("client_status");
                if (clientStatus != null) {
                    status = clientStatus.optInt("status");
                    subStatus = clientStatus.optInt("sub_status");
                }
            }
        }
    }
}
