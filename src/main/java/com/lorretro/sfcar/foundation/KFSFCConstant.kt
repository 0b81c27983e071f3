/*
 * Shared constants: request codes for start and end search suggestions, two identifier strings, a
 * level number, and order stage codes. The stage codes are var, so any code can reassign them at
 * runtime.
 */
package com.lorretro.sfcar.foundation

class KFSFCConstant {
    companion object {
        const val REQUEST_CODE_TO_SUGGEST_SEARCH_START = 1
        const val REQUEST_CODE_TO_SUGGEST_SEARCH_END = 2
        const val PARAM_SFC_TRAFFIFC_ID = "king_flower_sfc"
        const val SFC_PASSENGER_CALLER_ID = "beatles_passenger"
        const val KFSFC_LEVEL = 8207
        var ORDER_STAGE_UNKNOWN = -1
        var ORDER_STAGE_WAIT_PICK = 3
        var ORDER_STAGE_ON_TRIP = 4
        var ORDER_STAGE_DRIVER_ARRIVED = 5
        var ORDER_STAGE_DRIVER_ARRIVE_LATE = 6
        var ORDER_STAGE_PASSENGER_ARRIVE_LATE = 7
        var ORDER_STAGE_PASSENGER_LATE_BILLING = 8
        var ORDER_STAGE_ORDER_FINISHED = 9
    }
}
