package com.zenvinia.travel.psnger;

/**
 * Stands in for the missing com.zenvinia.travel.psnger.ClientData: what the host app tells the
 * travel SDK about the client, read again on every call.
 */
public abstract class ClientData {
    public abstract String getPlatformId();

    public abstract int getProductLine();

    public abstract String getToken();

    public abstract String getUid();

    public abstract String getPhone();

    public abstract String getLocale();

    public abstract String getA3Token();

    public abstract String getExtraParam();

    public abstract String getCountryIsoCode();

    public abstract int getCityId();

    public abstract int getLocationCityId();

    public abstract String getCoordinateType();

    public abstract int getCoordinateTypeCode();
}
