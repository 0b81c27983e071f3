/*
 * Contract for models that fill themselves from a JSON object; KFSFCBaseModel calls it with the
 * response's "data" object.
 */
package com.lorretro.sfcar.foundation.network.model

import java.io.Serializable
import org.json.JSONObject

interface KFSFCParseJsonStruct : Serializable {
    fun parse(dataObj: JSONObject?)

}
