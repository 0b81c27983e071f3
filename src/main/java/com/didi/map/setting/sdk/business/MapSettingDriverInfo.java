/*
 * Holds one driver's identity as public mutable fields: ID, business type, phone, token, business
 * ID and app version. setDriverInfo fills all of them in one call, and the getters read them back.
 * isDefaultInfo reports whether a required identity field is still empty.
 */
package com.didi.map.setting.sdk.business;

import android.text.TextUtils;

public class MapSettingDriverInfo {
    public String driverID;
    public int bizType;
    public int businessID;
    public String appVersion;

    public String phone;
    public String token;

    public String getDriverID() {
        return driverID;
    }

    public int getBizType() {
        return bizType;
    }

    public void setDriverInfo(String driverID, int bizType, String phone, String token,
                              int businessID, String appVersion) {
        this.driverID = driverID;
        this.bizType = bizType;
        this.phone = phone;
        this.token = token;
        this.businessID = businessID;
        this.appVersion = appVersion;
    }

    public boolean isDefaultInfo() {
        // 业务类型30023还需要token
        if (this.bizType == 30023) {
            // TextUtils.isEmpty treats null and "" alike, so a freshly constructed object, whose
            // fields are all null, counts as default for every business type.
            return TextUtils.isEmpty(driverID) || TextUtils.isEmpty(token);
        } else {
            return TextUtils.isEmpty(driverID);
        }
    }

    public int getBusinessID() {
        return businessID;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        // Phone and token are left out of this text, so logging the object, as the request methods
        // do, does not print them.
        return "MapSettingDriverInfo{" +
                "driverID='" + driverID + '\'' +
                ", bizType=" + bizType +
                ", businessID=" + businessID +
                ", appVersion='" + appVersion + '\'' +
                '}';
    }
}
