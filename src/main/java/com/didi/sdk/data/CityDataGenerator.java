package com.didi.sdk.data;

public interface CityDataGenerator {
    /**
     * 当前城市id
     */
    String getCityId();
}
