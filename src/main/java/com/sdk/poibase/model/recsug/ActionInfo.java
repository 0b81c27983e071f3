package com.sdk.poibase.model.recsug;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * What the search page does with a suggestion answer: 1 show the list, 2 open the search
 * result page, 3 open the top list in actionResult.
 */
public class ActionInfo implements Serializable {
    @SerializedName("action_type")
    public int actionType;
    @SerializedName("action_result")
    public ActionResult actionResult;
    /** Shaded hint text for the search box, and its colour. */
    public String text;
    public String color;

    public static class ActionResult implements Serializable {
        @SerializedName("cid")
        public String cid;
        @SerializedName("short_name")
        public String shortName;
    }
}
