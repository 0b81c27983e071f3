/*
 * Persists, in one shared preferences file, which app version last completed the preset flow and,
 * for each preset bundle name, the app version under which it was unzipped. PresetBundleProcessor
 * reads these records to decide what to skip and writes them after unzipping;
 * clearPresetBundleStore wipes the file so the whole flow runs again.
 */
package com.draberio.bundle.manager.core.preset

import com.didichuxing.security.safecollector.WsgSecInfo
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.util.LogUtils
import com.draberio.bundle.manager.util.clearSp
import com.draberio.bundle.manager.util.commitSpString
import com.draberio.bundle.manager.util.getSpAllData
import com.draberio.bundle.manager.util.getSpString

/**
 * @desc 已执行过预置流程的AppVersion 以及 预置包BundleName 对应的AppVersion 持久化到本地
 */
@Suppress("MemberVisibilityCanBePrivate")
class PresetBundleStore {

    private val curAppVersion by lazy {
        WsgSecInfo.appVersionName(DRNBundleManager.context) ?: ""
    }

    /**
     * Read once on first use and never refreshed, so later checks on this instance do not see
     * saves made through it; the app-version key lives in the same file and appears here too.
     */
    private val presetBundleInfos by lazy {
        getSpAllData(DRNBundleManager.context, "sp_drn_bundle_preset").mapValues { it.value.toString() }
    }

    /**
     * 该bundleName 在当前版本中是否已经执行过预置流程了
     * */
    fun isAlreadyPresetBundle(bundleName: String): Boolean {
        if (bundleName !in presetBundleInfos) {
            LogUtils.fi("PresetBundleStore", "isAlreadyPresetBundle, bundleName=$bundleName, 没有执行过预置流程")
            return false
        }
        val presetBundleVersion = presetBundleInfos[bundleName]
        LogUtils.fi("PresetBundleStore", "isAlreadyPresetBundle, bundleName=$bundleName, presetBundleVersion=$presetBundleVersion")
        // Compares the stored app version, not a bundle version, so a bundle recorded under app
        // version 1.0 counts as not preset after an upgrade to 1.1.
        return presetBundleVersion == curAppVersion
    }

    fun isAppVersionAlreadyPreset(): Boolean {
        val presetAppVersion = getSpString(DRNBundleManager.context, "sp_drn_bundle_preset", "key_preset_app_version")
        LogUtils.fi("PresetBundleStore", "curAppVersion = $curAppVersion, presetAppVersion = $presetAppVersion")
        return curAppVersion == presetAppVersion
    }

    fun savePresetAppVersionSp() {
        val context = DRNBundleManager.context
        commitSpString(context, "sp_drn_bundle_preset", "key_preset_app_version", curAppVersion)
        LogUtils.fi("PresetBundleStore", "savePresetAppVersionSp, curAppVersion = $curAppVersion")
    }

    fun savePresetBundleSp(bundleName: String) {
        if (bundleName.isEmpty()) {
            LogUtils.fe("PresetBundleStore", "bundleName=$bundleName 为空，不保存")
            return
        }
        val context = DRNBundleManager.context
        commitSpString(context, "sp_drn_bundle_preset", bundleName, curAppVersion)
        LogUtils.fi("PresetBundleStore", "savePresetBundleSp, bundleName=$bundleName, curAppVersion = $curAppVersion")

    }
}

internal fun clearPresetBundleStore() {
    val context = DRNBundleManager.context
    clearSp(context, "sp_drn_bundle_preset")
}
