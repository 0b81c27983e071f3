package com.didi.drn.base;

public final class BuildConfig {

}
