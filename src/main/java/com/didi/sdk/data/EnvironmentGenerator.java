package com.didi.sdk.data;

public interface EnvironmentGenerator {
}
