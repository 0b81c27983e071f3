/*
 * Stores package records as Gson JSON strings in an MMKV store keyed by each record's key, and
 * reads them all back as a map. init must run first: it sets up MMKV, opens the JSON store, then
 * moves any records left in the older parcelable store into it before opening the debug store.
 * putPkg, removePkg and getAllPkg all work on the JSON store and silently do nothing while it is
 * null.
 */
package com.didichuxing.pkg.download.tools

import android.text.TextUtils
import com.didichuxing.pkg.download.core.DownloadMgr
import com.didichuxing.pkg.download.log.LogUtils
import com.didichuxing.pkg.download.pojo.UpdateBean.PkgsBean
import com.google.gson.Gson
import com.tencent.mmkv.MMKV

internal object MMKVUtils {

    private var jsonStore: MMKV? = null
    private var pkgStore: MMKV? = null
    var mmkvPkgDebug: MMKV? = null

    /**
     * 迁移老数据
     */
    private fun transferOldPkgs() {
        // The old store is opened here, so before init has run pkgStore stays null and clearAll
        // cannot touch it.
        pkgStore = MMKV.mmkvWithID("downloadpkg")
        val oldKeys = jsonStore?.allKeys()
        val keys = pkgStore?.allKeys()
        // Migration runs only when the JSON store is empty and the old store still has keys, so a
        // device that has already migrated is never overwritten by stale parcelable data.
        if ((oldKeys == null || oldKeys.isEmpty()) &&
            keys != null && keys.isNotEmpty()
        ) {
            keys.forEach { key ->
                var bean: PkgsBean? = null
                try {
                    // A record that fails to decode is skipped and is lost when the old store is
                    // cleared below.
                    bean = pkgStore?.decodeParcelable(key, PkgsBean::class.java)
                } catch (ignoreE: Exception) {
                }
                if (bean != null) {
                    putPkg(bean)
                    LogUtils.log("transfer迁移成功：$bean")
                }
            }
            // Cleared after the loop so the next start sees no old keys and skips migration.
            pkgStore?.clearAll()
        }
    }

    internal fun clearAll() {
        jsonStore?.clearAll()
        pkgStore?.clearAll()
    }

    /**
     * Returns null when the store has no key array (for example before init); otherwise returns a
     * map, which may be empty, of key to parsed record.
     */
    internal fun getAllPkg(): HashMap<String, PkgsBean>? {
        val ks = jsonStore?.allKeys()
        if (ks != null) {
            var map = HashMap<String, PkgsBean>()
            try {
                ks.forEach { id ->
                    run {
                        // Empty ids and entries whose JSON fails to parse are dropped, so the map
                        // can hold fewer entries than the store.
                        val bean = if (TextUtils.isEmpty(id)) {
                            null
                        } else {
                            try {
                                Gson().fromJson(jsonStore?.decodeString(id), PkgsBean::class.java)
                            } catch (e: Exception) {
                                LogUtils.log("MMKVUtils putPkg getPkg：", e);
                                null
                            };
                        };
                        if (bean != null) {
                            map[id] = bean
                        }
                    }
                }
            } catch (e: Exception) {
                LogUtils.log("MMKVUtils getAllPkg 失败：", e)
            }
            return map
        }
        return null
    }

    /**
     * Returns null on success, or the error's message when any step throws; that message itself
     * may be null.
     */
    internal fun init(): String? {
        return try {
            MMKV.initialize(DownloadMgr.appContext)
            // The JSON store must be open before migration, because transferOldPkgs checks its
            // keys and putPkg writes into it.
            jsonStore = MMKV.mmkvWithID("downloadpkg-json")
            transferOldPkgs()
            mmkvPkgDebug = MMKV.mmkvWithID("downloadpkg-debug")
            null
        } catch (t: Throwable) {
            t.localizedMessage
        }
    }

    internal fun putPkg(pkgsBean: PkgsBean) {
        try {
            // Records with an empty key are never stored; saving another record with the same key
            // replaces the earlier JSON.
            if (!TextUtils.isEmpty(pkgsBean.key)) {
                val json = Gson().toJson(pkgsBean) ?: ""
                jsonStore?.encode(
                    pkgsBean.key,
                    json
                )
            }
        } catch (e: Exception) {
            LogUtils.log("MMKVUtils putPkg 失败：", e)
        }
    }

    internal fun removePkg(pkgBean: PkgsBean) {
        if (!TextUtils.isEmpty(pkgBean.key)) {
            jsonStore?.remove(pkgBean.key)
        }
    }
}
