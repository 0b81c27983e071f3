package com.didichuxing.bigdata.dp.locsdk;

/**
 * Process-wide settings of the location SDK: locate mode and permission strategy.
 */
public class Config {

    public enum LocateMode {
        HIGH_ACCURATE,
        SAVE_GPS_POWER
    }

    public enum LocatePermissonStrategy {
        LOCATE_IF_APP_PERMISSON_ALLOWED,
        LOCATE_IF_ALL_PERMISSION_ALLOWED
    }

    public static volatile LocateMode locateMode = LocateMode.HIGH_ACCURATE;
    public static volatile LocatePermissonStrategy locatePermissionStrategy =
            LocatePermissonStrategy.LOCATE_IF_ALL_PERMISSION_ALLOWED;
    private static volatile boolean statEnabled = false;
    private static volatile boolean allowUseNlpUnionLoc = false;

    public static LocateMode getLocateMode() {
        return locateMode;
    }

    public static void setLocateMode(LocateMode mode) {
        if (mode != null) {
            locateMode = mode;
        }
    }

    public static boolean isStatEnabled() {
        return statEnabled;
    }

    public static void setStatEnabled(boolean enabled) {
        statEnabled = enabled;
    }

    public static boolean getApolloAllowUseNlpUnionLoc() {
        return allowUseNlpUnionLoc;
    }
}
