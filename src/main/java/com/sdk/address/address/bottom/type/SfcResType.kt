package com.sdk.address.address.bottom.type

/**
 * Sfc response type
 * VALUE_ROUTE_OLD   -> 高德线路
 * VALUE_ROUTE_NEW   -> 沿途推荐
 */
internal enum class SfcResType(type: Int) {
    /**
     * The number is not a val, so only the constant itself can be compared.
     */
    VALUE_ROUTE_OLD(0),
    VALUE_ROUTE_NEW(1),
    RETURN_HOME(2)
}
