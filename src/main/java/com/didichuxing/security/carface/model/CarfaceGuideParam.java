package com.didichuxing.security.carface.model;

import com.didi.safety.onesdk.http.SystemParam;

import java.io.Serializable;

/** Body of the car face init (guide) request. */
public class CarfaceGuideParam implements Serializable {
    public int bizCode;
    public String oneId;
    public String token;
    public SystemParam dataJson;
}
