package com.didichuxing.mas.sdk.quality.report;

/**
 * Holds the host's optional providers; IConfig declares no methods to implement.
 */
public class MASMapConfig {

    public MASMapConfig() {

    }

    public static interface IConfig {

    }

    /** Where the security component's version and code come from, if the host sets one. */
    public static ISecInfoProvider secInfoProvider;

    public interface ISecInfoProvider {
        String getSecVersion();

        int getSecCode();
    }
}
