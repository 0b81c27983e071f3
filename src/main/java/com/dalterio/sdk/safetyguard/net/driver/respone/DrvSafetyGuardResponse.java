package com.dalterio.sdk.safetyguard.net.driver.respone;

import com.dalterio.sdk.safetyguard.net.BaseShieldInfoBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The driver's shield: the texts it shows in turn. */
public class DrvSafetyGuardResponse {

    @SerializedName("shieldInfo")
    public List<ShieldInfo> shieldInfoList;

    /** One text of the shield. */
    public static class ShieldInfo extends BaseShieldInfoBean {
        @SerializedName("content")
        public String content;

        /** Safety level, drawn as the shield's colour scheme. */
        @SerializedName("level")
        public int level;

        @SerializedName("color")
        public String color;

        /** Seconds to show the text; -1 keeps it shown. */
        @SerializedName("duration")
        public int duration;
    }
}
