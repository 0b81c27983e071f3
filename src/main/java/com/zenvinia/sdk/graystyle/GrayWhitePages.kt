/*
 * Holds a fixed one-entry list of page names, containing HOME_PAGE.
 */
package com.zenvinia.sdk.graystyle

class GrayWhitePages {

    companion object {
        const val HOME_PAGE = "homeActivity"

        @JvmStatic
        val whitePages = listOf(HOME_PAGE)
    }
}
