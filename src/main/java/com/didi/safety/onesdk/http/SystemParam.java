package com.didi.safety.onesdk.http;

import android.content.Context;

import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.Serializable;

/** The phone and app facts sent with a verification request (read when made). */
public class SystemParam implements Serializable {
    public String osType = "android";
    public String osVersion;
    public String model;
    public String brand;
    public String appPackage;
    public String appVersion;
    public String sdkVersion;

    public SystemParam() {
        Context c = OneSdkManager.getApplicationContext();
        osVersion = WsgSecInfo.osVersion(c);
        model = WsgSecInfo.model(c);
        brand = WsgSecInfo.brand(c);
        appPackage = WsgSecInfo.packageName(c);
        appVersion = WsgSecInfo.appVersionName(c);
        sdkVersion = OneSdkManager.getOneSdkVersion();
    }
}
