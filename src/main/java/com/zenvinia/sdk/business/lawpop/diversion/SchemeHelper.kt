/*
 * Maps a tab id to the scheme string reported for that tab.
 */
package com.zenvinia.sdk.business.lawpop.diversion

class SchemeHelper {
    companion object {
        const val KC_ESTIMATE_SCHEME = "kfhxztravel://king_flower/confirm"
        const val SFC_ESTIMATE_SCHEME = "kfhxztravel://sfc/estimate"

        /**
         * Null ids, including a missing tab, and unknown ids fall back to KC_ESTIMATE_SCHEME.
         */
        fun getScheme(id: String?): String {
            return when (id) {
                "tab_kc" ->  KC_ESTIMATE_SCHEME
                "tab_sfc" -> SFC_ESTIMATE_SCHEME
                else ->  KC_ESTIMATE_SCHEME
            }
        }
    }
}
