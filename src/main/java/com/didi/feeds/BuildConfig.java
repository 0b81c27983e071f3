package com.didi.feeds;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
