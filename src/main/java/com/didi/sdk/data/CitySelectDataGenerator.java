package com.didi.sdk.data;

public interface CitySelectDataGenerator {
}
