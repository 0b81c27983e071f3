/*
 * Holds shared constants: one integer code, string keys used as address-selection parameter names,
 * and one extra parameter key.
 */
package com.didi.map.flow;

public class MapFlowConstant {
    public static final int   DACHE_ANYCAR = 666;
    public static final String ADDRESS_SELECTED_PARAM_WITH_ADDRESS_TYPE = "addressType";
    public static final String ADDRESS_SELECTED_PARAM_WITH_RESULT_TYPE = "code";
    public static final String ADDRESS_SELECTED_PARAM_WITH_ADDR = "addr";
    public static final String ADDRESS_ETRA_PARAM_IS_REC = "rec";
}
