package com.didi.sdk.data;

public interface LocationDataGenerator2 {
}
