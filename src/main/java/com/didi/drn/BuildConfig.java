package com.didi.drn;

public final class BuildConfig {

}
