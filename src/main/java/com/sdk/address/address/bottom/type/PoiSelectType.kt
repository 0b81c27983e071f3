/*
 * The address selection modes that the block title logic branches on.
 */
package com.sdk.address.address.bottom.type

enum class PoiSelectType {
    POI_SELECT,
    WAY_POINT,
    DEPARTURE_CONFIRM,
    DESTINATION_CONFIRM,
    REPORT_POI,
}
