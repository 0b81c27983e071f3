package com.sdk.poibase.model.scene;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.HttpResultBase;

import java.io.Serializable;

/** Scene answer carrying the rule text shown over the pick-up pin. */
public class SceneInfo extends HttpResultBase {
    @SerializedName("rule_info")
    public RuleInfo ruleInfo;

    public static class RuleInfo implements Serializable {
        @SerializedName("title")
        public String title;
        @SerializedName("content")
        public String content;
    }
}
