package com.didi.sdk.data;

public interface CountryDataGenerator {
    /**
     * 国家码
     */
    String getCountryCode();
}
