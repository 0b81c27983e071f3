/*
 * Stores lists and maps as JSON strings tagged with a prefix that records their kind, and reads
 * such strings back into React Native arrays and maps. Reading returns null unless the string
 * carries the matching prefix, so a list string is never read as a map or the reverse.
 */
package com.zenvinia.sdk.drn.turbo.module.cxcontainer.store

import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.zenvinia.sdk.drn.turbo.module.cxcontainer.net.handleList
import com.zenvinia.sdk.drn.turbo.module.cxcontainer.net.jsonToMap
import com.zenvinia.sdk.drn.turbo.module.cxcontainer.net.mapToWritableMap
import java.lang.reflect.Type

object StoreDataManager {

    /**
     * The registered factory makes a value that fails to read come back as null instead of
     * throwing.
     */
    @JvmField
    val gson = GsonBuilder()
        .registerTypeAdapterFactory(GsonTypeAdapterFactory())
        .create()

    @JvmField
    val flagMapPrefix = "kf_drn_flag_map_"
    @JvmField
    val flagListPrefix = "kf_drn_flag_list_"


    fun gsonListWithFlag(list: List<Any?>): String{
        val json = gson.toJson(list)
        // For example, listOf(1, "a") is stored as kf_drn_flag_list_[1,"a"].
        return "$flagListPrefix$json"
    }

    fun gsonMapWithFlag(map: Map<String, Any?>): String{
        val json = gson.toJson(map)
        return "$flagMapPrefix$json"
    }

    fun getGsonList(value: String?): WritableArray?{
        if(value == null) {
            return null
        }
        if(!value.startsWith(flagListPrefix)){
            return null
        }
        val type: Type = object : TypeToken<MutableList<Any?>?>() {}.type
        // Strips the prefix so that only the JSON text reaches Gson.
        val json = value.substring(flagListPrefix.length)
        val list: MutableList<Any?> = gson.fromJson(json, type)
        return handleList(gson, list)
    }

    fun getGsonMap(value: String?): WritableMap?{
        if(value == null) {
            return null
        }
        if(!value.startsWith(flagMapPrefix)){
            return null
        }
        val json = value.substring(flagMapPrefix.length)
        // The map is parsed by jsonToMap with its own Gson, not the gson above.
        return mapToWritableMap(jsonToMap(json))
    }

}
