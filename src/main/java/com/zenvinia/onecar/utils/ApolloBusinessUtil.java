package com.zenvinia.onecar.utils;

public class ApolloBusinessUtil {

    private static int cachedState = -1;

    /**
     * Always returns false, whatever any toggle says.
     */
    public static boolean isBusinessEnabled() {
        return false;
    }
}
