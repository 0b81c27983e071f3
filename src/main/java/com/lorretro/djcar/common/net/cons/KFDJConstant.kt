/*
 * Compile-time constants for the valet flow: caller and traffic identifiers, a default business id
 * and level, and three distinct request codes.
 */
package com.lorretro.djcar.common.net.cons

class KFDJConstant {
    companion object {
        const val DJ_PASSENGER_CALLER_ID = "beatles_passenger"
        const val PARAM_DJ_TRAFFIFC_ID = "king_flower_valet"
        const val DJ_DEFAULT_BUSINESS_ID = 5071

        const val KFDJ_LEVEL = 8207
        const val REQUEST_CODE_TO_SUGGEST_SEARCH_START = 1
        const val REQUEST_CODE_TO_SUGGEST_SEARCH_END = 2
        const val REQUEST_CODE_TO_MODIFY_END_POINT = 3
    }
}
