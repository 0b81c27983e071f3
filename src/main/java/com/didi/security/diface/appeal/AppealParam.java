package com.didi.security.diface.appeal;

import java.io.Serializable;
import java.util.HashMap;

/** What an appeal against a failed face comparison starts from (passed to the appeal pages). */
public class AppealParam implements Serializable {
    public String token;
    public String name;
    public int bizCode;
    public int errCode;
    public String errMsg;
    public boolean eidAppealV2;
    /** Extra request fields, sent with the appeal as "extra". */
    public HashMap<String, Object> extra;

    private final String faceSessionId;
    /** How to appeal: 3 and 4 read the id card over NFC, else a photo or the web page. */
    private final int appealPlan;
    private String h5AppealUrl;
    private int appealState;
    private String appealSessionId;

    public AppealParam(String faceSessionId, int appealPlan) {
        this.faceSessionId = faceSessionId;
        this.appealPlan = appealPlan;
    }

    public AppealParam(String faceSessionId, int appealPlan, String h5AppealUrl, int appealState) {
        this(faceSessionId, appealPlan);
        this.h5AppealUrl = h5AppealUrl;
        this.appealState = appealState;
    }

    public String getFaceSessionId() {
        return faceSessionId;
    }

    public int getAppealPlan() {
        return appealPlan;
    }

    public String getH5AppealUrl() {
        return h5AppealUrl;
    }

    public int getAppealState() {
        return appealState;
    }

    public String getAppealSessionId() {
        return appealSessionId;
    }

    public void setAppealSessionId(String appealSessionId) {
        this.appealSessionId = appealSessionId;
    }

    public AppealParam buildExtra(String key, Object value) {
        if (extra == null) {
            extra = new HashMap<>();
        }
        extra.put(key, value);
        return this;
    }
}
