package com.didi.sdk.keyreport.unity;

/** Parameters of a map verification event request. */
public class VerificationEventParam {
    public String productId;
    public String accKey;
    public String appVersion;
    public String platform;
    public String appId;
    public String requesterType;
    public String token;
    public String lang;
    public String callerId;
    public String extendParam;
    public String apiName;
    public String op;
    public String userId;
    public int userType;
    public String mid;
    public int result;
    public String route_id;
    public String logid;
    public int duration;
    public String order_id;
    public int mType;
    /** Where the user stood when the verification was shown. */
    public double userLocLat;
    public double userLocLng;
}
