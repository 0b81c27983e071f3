/*
 * Header field names and the component response success code, kept as plain string and int values
 * for building requests.
 */
package com.didi.sdk.foundation.bronzedoor.request

internal object Constant {

    object Header {
        val ORIGIN_ID = "origin_id"
        val CHANNEL = "channel"
        val LANG = "lang"
        val DDFP = "ddfp"
        val ACCESS_KEY_ID = "access_key_id"
        val TICKET = "ticket"
        val APP_VERSION = "app_version"
        val TERMINAL_ID = "terminal_id"
    }

    object Component{
        val RESPONSE_OK = 0
    }
}
