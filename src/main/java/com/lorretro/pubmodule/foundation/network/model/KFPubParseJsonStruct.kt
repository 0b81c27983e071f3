/*
 * Hook for parsing a response's data object; implementations must accept a null argument.
 */
package com.lorretro.pubmodule.foundation.network.model

import java.io.Serializable
import org.json.JSONObject

interface KFPubParseJsonStruct : Serializable, Cloneable {

    /**
     * parameter dataObj maybe null
     */
    fun parse(dataObj: JSONObject?)
}
