/*
 * These are Room type converters that store string lists, IpRecord lists and maps as Gson JSON
 * text and read them back through GsonUtil. Null values are written as an empty string. A null
 * column, or a parse that returns null, is read as an empty collection, so entities never receive
 * null.
 */
package com.didiglobal.lolly.data

import androidx.room.TypeConverter
import com.didiglobal.lolly.utils.GsonUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class RoomConverters {

    companion object {
        @JvmStatic
        @TypeConverter
        fun stringToList(string: String?): List<String> {
            // The anonymous TypeToken subclass keeps the generic element type at runtime, so the
            // parse can build String elements.
            val type = object : TypeToken<List<String>>() {}.type
            if (string == null) {
                return arrayListOf()
            }
            return GsonUtil.parseList(string, type) ?: arrayListOf()
        }

        @JvmStatic
        @TypeConverter
        fun stringToIps(string: String?): List<IpRecord> {
            // The element type is captured as IpRecord here, so each JSON object is parsed into an
            // IpRecord.
            val type = object : TypeToken<List<IpRecord>>() {}.type
            if (string == null) {
                return arrayListOf()
            }
            return GsonUtil.parseList(string, type) ?: arrayListOf()
        }

        @JvmStatic
        @TypeConverter
        fun listToString(list: List<String>?): String {
            return list?.let {
                Gson().toJson(it)
            } ?: ""
        }

        @JvmStatic
        @TypeConverter
        fun ipsToString(list: List<IpRecord>?): String {
            return list?.let {
                Gson().toJson(it)
            } ?: ""
        }

        @JvmStatic
        @TypeConverter
        fun mapToString(map: Map<String, Any>?): String {
            return map?.let {
                Gson().toJson(it)
            } ?: ""
        }

        @JvmStatic
        @TypeConverter
        fun stringToMap(string: String?): HashMap<String, Any> {
            if (string == null) {
                return hashMapOf()
            }
            // The result must be a HashMap to match the declared return type. A null parse becomes
            // an empty map.
            return GsonUtil.parseMap(string) ?: hashMapOf()
        }
    }
}
