package com.zenvinia.driver.psg;

public final class BuildConfig {
}
