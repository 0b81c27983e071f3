/*
 * Mirrors the Apollo toggle "jvmti_config" into in-memory fields and persists them through SpUtil.
 * Both Apollo listeners call syncFromApollo. It reads the toggle and splits the comma-separated
 * enable_functions and disable_phone_model params into sets. Each value is written to SpUtil only
 * when it differs from the current field, and then the field is updated. When the toggle is not
 * allowed, only the master switch is turned off. The function list, blocked models and interval
 * keep their last values.
 */
package com.didi.tools.jvmti.apollo

import android.text.TextUtils
import com.didi.tools.jvmti.utils.Logger
import com.didi.tools.jvmti.utils.SpUtil
import com.didichuxing.apollo.sdk.Apollo
import java.util.concurrent.atomic.AtomicBoolean

/**
 * ====================================================================================================
 * eg:
 *
 * enable_functions : coverageFunction, xxx
 *
 * disable_phone_model : huawei,PCAM00
 *
 * coverage_interval : 60000
 * ====================================================================================================
 */
object ApolloConfiguration {
    val version: String = "null"
    /**
     * Holds 60000 until an allowed sync reads coverage_interval from Apollo.
     */
    var coverageInterval: Long = 60000L
    private set
    var jvmtiEnabled: Boolean = false//总开关,默认关闭
    private set
    /**
     * Stays uninitialized until the first allowed sync, and reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var enableFunc: HashSet<String>//启用的功能列表
    private set
    /**
     * Entries are kept exactly as split, with no trimming, so "huawei, PCAM00" stores " PCAM00"
     * with a leading space.
     */
    lateinit var disModel: HashSet<String>//设备型号黑名单
    private set
    private val isFirstLoadSpCache = AtomicBoolean(false)

    /**
     * 基于apollo配置,同步到本地配置表中去
     */
    internal fun syncFromApollo(configuration: ApolloConfiguration) {
        // 从apollo中获取最新的开关
        val watch = Apollo.getToggle("jvmti_config")
        // allow() chooses between a full refresh of every setting and only switching the master
        // flag off.
        if (watch.allow()) {
            val apolloEnableFunctions = HashSet<String>()
            val apolloDisableModels = HashSet<String>()
            val interval = watch.experiment.getParam("coverage_interval", 60000L) as Long?

            Logger.getInstance().log("jvmti","[get apollo]:coverage_interval-> $interval")
            val enableFunctions = watch.experiment.getParam("enable_functions", "") as String
            Logger.getInstance().log("jvmti","[get apollo]:enable_functions-> $enableFunctions")
            // Example: "coverageFunction,,x" splits to coverageFunction, an empty string and x,
            // and the empty entry is dropped, giving two elements.
            enableFunctions.split(',').forEach {
                if (!TextUtils.isEmpty(it)) { //避免出现,,,这种case
                    apolloEnableFunctions.add(it)
                }
            }
            val disableModel = watch.experiment.getParam("disable_phone_model", "") as String
            Logger.getInstance().log("jvmti","[get apollo]:disable_phone_model-> $disableModel")
            disableModel.split(',').forEach {
                if (!TextUtils.isEmpty(it)) {
                    apolloDisableModels.add(it)
                }
            }

            //将本地配置更新
            if (true != jvmtiEnabled) {
                SpUtil.getInstance(null).putBoolean("enable_jvmti", true)
                Logger.getInstance().log("jvmti","[save sp cache]:enable_jvmTi-> true")
                jvmtiEnabled = true
            }
            // The isInitialized check makes the first allowed sync always persist the set, even an
            // empty one, and set equality ignores order.
            if (!this::enableFunc.isInitialized || apolloEnableFunctions != enableFunc) {
                SpUtil.getInstance(null).putStringSet("enable_functions", apolloEnableFunctions)
                Logger.getInstance().log("jvmti","[save sp cache]:enable_functions-> $apolloEnableFunctions")
                enableFunc = apolloEnableFunctions
            }
            if (!this::disModel.isInitialized || apolloDisableModels != disModel) {
                SpUtil.getInstance(null).putStringSet("disable_phone_model", apolloDisableModels)
                Logger.getInstance().log("jvmti","[save sp cache]:disable_phone_model-> $apolloDisableModels")
                disModel = apolloDisableModels
            }
            if (interval == null || interval != coverageInterval) {
                SpUtil.getInstance(null).putLong("coverage_interval",interval!!)
                Logger.getInstance().log("jvmti","[save sp cache]:coverage_interval-> $interval")
                coverageInterval = interval
            }
        } else {
            // Writes only when the switch is currently on, so repeated disallowed syncs leave
            // storage untouched.
            if (jvmtiEnabled) {
                SpUtil.getInstance(null).putBoolean("enable_jvmti", false)
                Logger.getInstance().log("jvmti","[save sp cache]:enable_jvmTi-> false")
                jvmtiEnabled = false
            }
        }
    }
}
