package com.zenvinia.onecar.constant;

/**
 * Returns true only for the four error numbers listed below.
 */
public class ErrorCodeConstants {
    public static boolean isSpecialErrorCode(int errno) {
        return errno == 1102 || errno == 1123 || errno == 1125 || errno == 530006;
    }

    /** Send-order failures that call for a fresh estimate: the special error numbers above. */
    public static boolean isEstimateRefreshError(int errno) {
        return isSpecialErrorCode(errno);
    }
}
