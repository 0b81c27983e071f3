package com.didi.sdk.foundation.passport.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The signed-in driver's profile as the login answer gives it. */
public class DriverInfo implements Serializable {

    @SerializedName("name")
    public String mName;
    @SerializedName("city_name")
    public String mCityName;
    @SerializedName("company")
    public String mCompany;
    @SerializedName("license_number")
    public String mLicenseNumber;
    @SerializedName("car_type")
    public String mCarType;
    @SerializedName("coop_mode")
    public String mCoopMode;
    @SerializedName("business_id")
    public int mBusinessId;
    @SerializedName("token")
    public String mToken;
}
