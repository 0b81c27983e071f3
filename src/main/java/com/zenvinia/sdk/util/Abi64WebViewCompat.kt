/*
 * Deletes one WebView GPU cache directory on a background thread, gated by a remote toggle and by
 * a stored flag that can limit it to one run. obliterate checks the API level, toggle and flag.
 * findCacheDir picks the first existing path from two fixed ones or from a toggle-supplied JSON
 * list. deleteRecursive then removes it depth first and records success.
 */
package com.zenvinia.sdk.util

import android.content.Context
import android.content.SharedPreferences
import android.os.AsyncTask
import android.os.Build
import com.didi.sdk.apm.SystemUtils
import com.didi.sdk.logging.Logger
import com.didi.sdk.logging.LoggerFactory
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.apollo.sdk.IToggle
import com.zenvinia.sdk.app.DIDIApplication
import com.kf.universal.base.utils.JsonUtil
import java.io.File

object Abi64WebViewCompat {

    private val mLogger: Logger by lazy {
        LoggerFactory.getLogger("Abi64WebViewCompat")
    }

    /**
     * Kept in a separate file from Preference's; holds only the is_executed flag.
     */
    private val mPreference: SharedPreferences by lazy {
        SystemUtils.getSharedPreferences(DIDIApplication.getAppContext(),
                "kf_car_preferences", Context.MODE_PRIVATE)
    }


    /**
     * Suffixes joined to the data directory path, e.g. "/d" gives "/d/app_webview/GPUCache".
     */
    private var gpuCachePath = "/app_webview/GPUCache"
    private var defaultGpuCachePath = "/app_webview/Default/GPUCache"


    fun obliterate(){
        // Context.dataDir exists only from API 24.
        if(Build.VERSION.SDK_INT < 24){
            return
        }
        // The stored flag is consulted only when is_execute_once is 1, its default; with any other
        // value the deletion runs on every call.
        val toggle = Apollo.getToggleOrDefault("kf_abi64_webview_crash_repair", true)
        if(!toggle.allow()){
            return
        }
        // 配置为只执行一次且已执行过时跳过
        if(toggle.experiment.getParam("is_execute_once", 1) == 1 && mPreference.getBoolean("is_executed", false)){
            return
        }


        // Any exception is caught and logged; the flag changes only if deleteRecursive had already
        // written it.
        AsyncTask.THREAD_POOL_EXECUTOR.execute {
            try {
                val dataDir = DIDIApplication.getAppContext().dataDir
                val dataDirPath = dataDir.path

                val findCacheDir = findCacheDir(toggle, dataDirPath)
                findCacheDir?.let {
                    deleteRecursive(it)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                mLogger.info("exception $e")
            }
        }
    }

    private fun findCacheDir(toggle: IToggle, s: String): File? {
        // Fixed paths are checked first and the first existing one wins, so at most one directory
        // is deleted per run.
        val paths = arrayListOf(s + gpuCachePath, s + defaultGpuCachePath)
        val existingFile = findExistingFile(paths)
        if (existingFile != null) {
            return existingFile
        }
        // Fallback entries are used as given, not joined to the data directory, and must form a
        // JSON array of strings.
        val path = toggle.experiment.getParam("path_list", "")
        if (path.isNullOrBlank()) {
            return null
        }

        return try {
            val list = JsonUtil.jsonToList(path, String::class.java)
            if (list == null || list.isEmpty()) {
                return null
            }
            findExistingFile(list)
        } catch (e: Exception) {
            mLogger.info("parse json error $path")
            null
        }
    }

    private fun findExistingFile(list: ArrayList<String>): File? {
        list.forEach {
            val file = File(it)
            if (file.exists()) {
                return file
            }
        }
        return null
    }

    private fun deleteRecursive(fileOrDirectory: File) {
        if (fileOrDirectory.isDirectory) {
            // Children go first because delete() removes a directory only when it is empty.
            for (child in fileOrDirectory.listFiles()) {
                deleteRecursive(child)
            }
        }

        val isSuccess = fileOrDirectory.delete()
        // The flag is rewritten after every file, so it ends with the result for the top
        // directory, which is deleted last.
        mPreference.edit().putBoolean("is_executed", isSuccess).apply()
        mLogger.info("delete isSuccess: $isSuccess fileName: $fileOrDirectory")
    }
}
