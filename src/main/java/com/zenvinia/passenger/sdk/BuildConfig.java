package com.zenvinia.passenger.sdk;

public final class BuildConfig {
}
