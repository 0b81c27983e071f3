/*
 * Sets up the dynamic rendering library once from a config. It hands the config's log, bridge and
 * tracking delegates, and the Casper and Hummer HTTP delegates, to shared static holders. It then
 * initialises the native library loader and runs the DRN, Hummer and Casper initialisers in that
 * order.
 */
package com.lorretro.libdynamic

import com.didi.hummer.render.utility.DeviceUtil
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.soloader.SoLoader
import com.zenvinia.sdk.split.WindowSplitManager
import com.lorretro.libdynamic.bridge.DynamicBridge
import com.lorretro.libdynamic.casper.init.CasperInitHelper
import com.lorretro.libdynamic.drn.init.DrnInitHelper
import com.lorretro.libdynamic.hummer.init.HummerInitHelper
import com.lorretro.libdynamic.log.DynamicLogger
import com.lorretro.libdynamic.net.DynamicNet
import com.lorretro.libdynamic.track.DynamicTracker

object KfDynamic {

    /**
     * 初始化
     */
    fun initialize(config: KfDynamicConfig) {
        config.apply {
            DynamicLogger.logDelegate = logDelegate
            DynamicBridge.bridgeDelegate = bridgeDelegate
            DynamicTracker.trackDelegate = trackDelegate
            // A null Casper or Hummer config leaves the matching net delegate null.
            DynamicNet.casperNet = casperConfig?.casperHttpDelegate
            DynamicNet.hummerNet = hummerConfig?.hummerHttpDelegate

            // React Native's SoLoader must be initialised before native libraries load, so this
            // step comes before the DRN setup.
            SoLoader.init(application, OpenSourceMergedSoMapping)
        }
        DrnInitHelper.init(config)

        DeviceUtil.setSplitDevice(WindowSplitManager.isSplitSupported)

        HummerInitHelper.init(config)
        CasperInitHelper.init(config)
    }

}
