/*
 * Wraps the popup resources returned for one popup scene.
 */
package com.didichuxing.publicservice.kingflower.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LorreTroResponse implements Serializable {

    /**
     * Gson fills this list from whichever listed key appears, so one class serves every popup
     * scene named here.
     */
    @SerializedName(value = "p_home_popup",
        alternate = {"p_running_popup", "p_pay_finish_popup", "p_end_popup", "p_cancel_popup", "p_running_popup_zaoniao",
            "p_pay_finish_popup_zaoniao", "p_end_popup_zaoniao", "p_cancel_popup_zaoniao" })
    public List<LorreTroResModel> resources;
}
