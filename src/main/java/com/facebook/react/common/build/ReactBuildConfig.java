package com.facebook.react.common.build;

/**
 * Stands in for the React Native runtime's build flags (no JS engine runs here). The runtime is
 * a release build, so DEBUG and IS_INTERNAL_BUILD are false.
 */
public final class ReactBuildConfig {
    public static final boolean DEBUG = false;
    public static final boolean IS_INTERNAL_BUILD = false;

    private ReactBuildConfig() {
    }
}
