package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;
import com.zenvinia.travel.psnger.core.order.ICarCancelTrip;
import com.zenvinia.travel.psnger.utils.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 取消行程的返回
 * 
 */

public class CarCancelTrip extends BaseObject implements ICarCancelTrip {

    public static final long    serialVersionUID = -8294765033562994665L;
    public static int           TYPE_CANCEL_CONFIRM = 4;
    public static               int TYPE_INDUCE_CAR      = 1;
    public static               int TYPE_CHANGE_CAR      = 3;
    public String newOid;

    public boolean isShowPrepayQuery;

    public String showTips;
    public String showTitle;
    public String cancelReasonUrl;
    public String unCancelButton;
    public String cancelButton;
    public InduceCancelInfo induceCancelInfo;
    public CancelInfo cancelInfo;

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
        // When "data" exists, every field is read from it instead of the top level.
        if (json.has("data")) {
            json = json.optJSONObject("data");
        }
        // cancelType comes from the "pay" key and payType from "payType"; they are separate
        // values.
        this.cancelType = json.optInt("pay");
        this.payType = json.optInt("payType");
        this.showTitle = json.optString("showTitle");
        this.showTips = json.optString("showTips");
        this.cancelReasonUrl = json.optString("cancel_reason_url");
        this.newOid = json.optString("new_order_id");
        // induceCancelInfo and feeMsgList stay null when their keys are absent or of the wrong
        // type.
        JSONObject infoJson = json.optJSONObject("induce_cancel_info");
        if (infoJson != null) {
            induceCancelInfo = new InduceCancelInfo();
            induceCancelInfo.parse(infoJson);
        }
        JSONArray array = json.optJSONArray("fee_msg_list");
        if (array != null) {
            this.feeMsgList = JsonUtil.toStringList(array);
        }
        this.unCancelButton = json.optString("uncancel_button");
        this.unCancelButtonTag = json.optString("uncancel_button_tag");
        this.cancelButton = json.optString("cancel_button");
        this.iconUrl = json.optString("icon_url");
        // renderType reads 0 when its key is absent.
        this.renderType = json.optInt("render_type");
    }

}
