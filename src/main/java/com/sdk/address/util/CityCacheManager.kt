/*
 * Looks up a city by id from a city list cached as JSON in SharedPreferences and keeps the parsed
 * RpcCities in memory. The first getRpcCity call registers a change listener on that preferences
 * file and parses the stored string lazily. When the cache key changes later, the listener parses
 * it again, so lookups see new data without rereading on every call. One shared instance is
 * exposed through the companion.
 */
package com.sdk.address.util

import android.content.Context
import android.content.SharedPreferences
import com.didi.sdk.apm.SystemUtils
import com.didi.sdk.util.SystemUtil
import com.google.gson.Gson
import com.sdk.address.city.model.CityModel
import com.sdk.poibase.model.city.RpcCities
import com.sdk.poibase.model.city.RpcCity

class CityCacheManager {

    /**
     * Null before the first lookup, and also while no cached string exists.
     */
    private var rpcCities: RpcCities? = null
    /**
     * SharedPreferences keeps change listeners only weakly, so this field keeps the listener
     * reachable.
     */
    private var rpcCityListener: RpcCitySharedPreferencesListener? = null

    object InstanceHelper {
        val instance = CityCacheManager()
    }

    companion object {
        val instance = InstanceHelper.instance
        /**
         * Building the key from the version name and code keeps a list written by another app
         * version from being read.
         */
        val CACHE_KEY = "cityListKey_of_${SystemUtil.getVersionName()}_${SystemUtil.getVersionCode()}"
    }

    fun getRpcCity(context: Context, cityId: Int): RpcCity? {
        if (rpcCityListener == null) {
            rpcCityListener = RpcCitySharedPreferencesListener()
            val preferences = SystemUtils.getSharedPreferences(context, CityModel::class.java.name, Context.MODE_PRIVATE)
            preferences.registerOnSharedPreferenceChangeListener(rpcCityListener)
        }

        if (rpcCities == null) {
            val gson = Gson()
            val preferences = SystemUtils.getSharedPreferences(context, CityModel::class.java.name, Context.MODE_PRIVATE)
            // Gson returns null for a null string, so a missing cache leaves rpcCities null and
            // parsing is tried again on the next call.
            val cacheStr = preferences.getString(CACHE_KEY, null)
            rpcCities = gson.fromJson(cacheStr, RpcCities::class.java)
        }
        // Returns the first city with a matching id, or null if none matches or nothing is cached.
        return rpcCities?.getCities(context)?.firstOrNull { it.cityId == cityId }
    }

    inner class RpcCitySharedPreferencesListener : SharedPreferences.OnSharedPreferenceChangeListener {
        override fun onSharedPreferenceChanged(prefs: SharedPreferences?, key: String?) {
            if (CACHE_KEY == key) {
                val gson = Gson()
                val cacheStr = prefs?.getString(CACHE_KEY, null)
                rpcCities = gson.fromJson(cacheStr, RpcCities::class.java)
            }
        }
    }
}
