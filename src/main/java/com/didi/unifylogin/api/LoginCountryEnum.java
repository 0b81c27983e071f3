package com.didi.unifylogin.api;

/**
 * Countries the login accepts phone numbers of, with their country id.
 */
public enum LoginCountryEnum {
    CHAIN(86);

    private final int countryId;

    LoginCountryEnum(int countryId) {
        this.countryId = countryId;
    }

    public int getCountryId() {
        return countryId;
    }
}
