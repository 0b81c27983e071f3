package com.didichuxing.security.hmverify.slider;

import java.io.Serializable;

/**
 * Parameters of one slider verification: the business app id, the scene, the session id and the
 * page language.
 */
public class HMSliderVerifyParam implements Serializable {
    public String bizAppId;
    public String sceneId;
    public String sid;
    public String lang;

    public HMSliderVerifyParam() {
    }

    /** Copies every field of other. */
    public HMSliderVerifyParam(HMSliderVerifyParam other) {
        this.bizAppId = other.bizAppId;
        this.sceneId = other.sceneId;
        this.sid = other.sid;
        this.lang = other.lang;
    }
}
