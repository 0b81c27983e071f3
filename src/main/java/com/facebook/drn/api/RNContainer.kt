/*
 * Declares one call through which a container hands back its page information as a JSON object.
 */
package com.facebook.drn.api

import org.json.JSONObject

interface RNContainer {
    fun acquirePageInfo(): JSONObject
}
