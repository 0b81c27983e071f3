/*
 * Runs the offline package manager setup and registers FKInternalModule with FusionEngine once per
 * process, guarded by a volatile flag that the interceptor reads before it looks anything up.
 */
package com.didi.onehybrid.offline

import com.didi.onehybrid.FusionEngine
import com.didi.onehybrid.offline.bridgemodule.FKInternalModule
import com.didi.onehybrid.util.log.FusionLog
import com.didichuxing.pkg.download.OfflinePkgMgr

import kotlin.jvm.JvmStatic

/**
 * 负责OfflineBundle的一次性初始化
 */
object OfflineBundleInit {
    @Volatile
    var initialized = false

    @JvmStatic
    fun init() {
        if (!initialized) {
            FusionLog.log("OfflineBundleInit", "OfflinePkgMgr Init ...")
            OfflinePkgMgr.getInstance().init()
            FusionEngine.export("FKInternalModule", FKInternalModule::class.java)
            // The flag is set only after both calls return, so if either throws it stays false and
            // the next init() tries again.
            initialized = true
        }
    }

    fun offlineBundleInitState(): Boolean {
        return initialized
    }
}
