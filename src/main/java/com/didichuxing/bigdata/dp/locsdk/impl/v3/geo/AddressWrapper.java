/*
 * Bundles one reverse-geocoding result with the provider, time and coordinates of the location fix
 * it belongs to, and derives the city, country and cache state from that result. Each derived
 * getter falls back to a default constant when the result is absent. The cache flag is stored in
 * the result's extras, not in a field, so any other holder of the same result object sees changes
 * made by setIsCache.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.geo;

import androidx.annotation.NonNull;

import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;

public class AddressWrapper {

    /**
     * Fallback string for a missing result; also the provider recorded for addresses that do not
     * come from a location fix.
     */
    public static final String DEFAULT_STR = "default";
    public static final int DEFAULT_INT = -1;
    public static final int DEFAULT_COUNTRY_ID = -1;
    /**
     * Separator used by getSaveInfo; the loader splits saved text on it and expects exactly four
     * parts.
     */
    public static final String SPLIT = ",";

    public enum CountryType {
        CHINA,
        TRANSNATIONAL
    }

    public final String provider;
    public final long reverseTime;
    public final double latitude;
    public final double longitude;
    public final ReverseGeoResult reverseAddress;

    public AddressWrapper(
            @NonNull String provider,
            long reverseTime,
            double latitude,
            double longitude,
            @NonNull ReverseGeoResult reverseAddress) {
        this.provider = provider;
        this.reverseTime = reverseTime;
        this.latitude = latitude;
        this.longitude = longitude;
        this.reverseAddress = reverseAddress;
    }

    public int getCityId() {
        if (reverseAddress != null) {
            return reverseAddress.city_id;
        }
        return DEFAULT_INT;
    }

    public String getCityName() {
        if (reverseAddress != null) {
            return reverseAddress.city_name;
        }
        return DEFAULT_STR;
    }

    public int getCountryId() {
        if (reverseAddress != null) {
            return reverseAddress.countryId;
        }
        return DEFAULT_COUNTRY_ID;
    }

    /**
     * Returns TRANSNATIONAL when the point's coordinate type equals "wgs84" ignoring case, and
     * CHINA for any other value, including null. It returns null when the result, its point or the
     * base info is missing.
     */
    public CountryType getCountryType() {
        if (reverseAddress != null && reverseAddress.getRegoPoint() != null) {
            RpcPoi rpcPoi = reverseAddress.getRegoPoint();
            if (rpcPoi != null) {
                RpcPoiBaseInfo baseInfo = rpcPoi.base_info;
                if (baseInfo != null) {
                    return "wgs84".equalsIgnoreCase(baseInfo.coordinate_type)
                            ? CountryType.TRANSNATIONAL : CountryType.CHINA;
                }
            }
        }
        return null;
    }

    /**
     * Only the exact extra value "1" counts as cached, so a missing extra reads as false.
     */
    public boolean getIsCache() {
        if (reverseAddress != null) {
            return "1".equals(reverseAddress.getExtra("isCache"));
        }
        return false;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvider() {
        return provider;
    }

    public ReverseGeoResult getReverseAddress() {
        return reverseAddress;
    }

    public long getReverseTime() {
        return reverseTime;
    }

    /**
     * Example: provider "gps", time 1000, lat 30.5 and lng 104.1 give "gps,1000,30.5,104.1". A
     * comma inside the provider would give more than four parts when loaded.
     */
    public String getSaveInfo() {
        return provider + SPLIT + reverseTime + SPLIT + latitude + SPLIT + longitude;
    }

    /**
     * Writes "1" or "0" into the result's extras. Does nothing when there is no result.
     */
    public void setIsCache(boolean isCache) {
        if (reverseAddress != null) {
            reverseAddress.setExtra("isCache", isCache ? "1" : "0");
        }
    }

    @Override
    public String toString() {
        return "AddressWrapper{" +
                "mProvider='" + provider + '\'' +
                ", mReverseTime=" + reverseTime +
                ", mLatitude=" + latitude +
                ", mLongitude=" + longitude +
                ", mReverseAddress=" + reverseAddress +
                '}';
    }
}
