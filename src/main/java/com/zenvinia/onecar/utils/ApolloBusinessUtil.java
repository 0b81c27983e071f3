package com.zenvinia.onecar.utils;

public class ApolloBusinessUtil {

    private static int cachedState = -1;

    /**
     * Always returns false, whatever any toggle says.
     */
    public static boolean isBusinessEnabled() {
        return false;
    }

    /**
     * Whether an address that failed the validity check is shown to the user before the order
     * goes out. False, like isBusinessEnabled: the order is sent without that step.
     */
    public static boolean isUnusualCommunicationCopyEnabled() {
        return false;
    }

    /**
     * Whether the confirm page shows the server's abnormal-start text over the start bubble. False,
     * like the toggles above: the bubble keeps its plain text.
     */
    public static boolean isStartPointAbnormal() {
        return false;
    }
}
