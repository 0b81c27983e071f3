/*
 * Gives the Gson shape of the operation-card reply: the base response's data is a model holding
 * one list of resources, which the presenter reads.
 */
package com.zenvinia.onecar.lorretro.component.operationcard.model;

import com.didichuxing.publicservice.kingflower.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OperationCardResponse extends BaseResponse<OperationCardResponse.OperationCardModel> {
    /**
     * Serializable, so the model can be passed wherever Java serialization is used.
     */
    public static class OperationCardModel implements Serializable {

        /**
         * Gson fills this one list from "p_pay_finish_bottom_icon" or from any of the listed
         * alternate keys. If a payload carries more than one of these keys, the one Gson reads
         * last wins.
         */
        @SerializedName(alternate = {"p_pay_finish_bottom_icon_zaoniao",
                "p_home_xpanel",
                "p_home_preferential_banner",
                "p_bubble_xpanel",
                "p_waiting_resp_xpanel",
                "p_waiting_car_xpanel",
                "p_running_xpanel",
                "p_running_red_packet",
                "p_end_xpanel",
                "p_pay_finish_xpanel",
                "p_cancel_xpanel",
                "p_home_xpanel_zaoniao",
                "p_bubble_xpanel_zaoniao",
                "p_waiting_resp_xpanel_zaoniao",
                "p_waiting_car_xpanel_zaoniao",
                "p_running_xpanel_zaoniao",
                "p_running_red_packet_zaoniao",
                "p_end_xpanel_zaoniao",
                "p_pay_finish_xpanel_zaoniao",
                "p_cancel_xpanel_zaoniao"},
                value = "p_pay_finish_bottom_icon")
        public List<LorreTroResExtendModel> resources;
    }
}
