/*
 * Holds header values that Gson maps to the JSON keys named by each @SerializedName, not by the
 * field names. It is filled through setters; utc_offset and cityId have setters but no getters, so
 * they are written and serialized but never read here.
 */
package com.zenvinia.sdk.net;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HeaderContent implements Serializable {

    /**
     * Fixed version for Java serialization; changing it makes earlier serialized forms fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("lang")
    private String lang;

    @SerializedName("currency")
    private String currency;

    @SerializedName("locale")
    private String locale;

    /**
     * Milliseconds according to its JSON key; stays 0 when never set.
     */
    @SerializedName("app_timeout_ms")
    private long appTimeout;

    @SerializedName("utc_offset")
    private String utc_offset;

    /**
     * Gson uses the key exactly as Cityid, with a capital C unlike the other keys.
     */
    @SerializedName("Cityid")
    private int cityId;

    public void setUtc_offset(String utc_offset) {
        this.utc_offset = utc_offset;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public long getAppTimeout() {
        return appTimeout;
    }

    public void setAppTimeout(long appTimeout) {
        this.appTimeout = appTimeout;
    }

}
