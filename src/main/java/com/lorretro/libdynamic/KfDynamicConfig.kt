/*
 * Carries what the dynamic library's initialiser needs: the application, optional per-engine
 * configs for Hummer, Casper and DRN, and optional log, bridge, tracking and Casper page-render
 * delegates. Callers fill a Builder through constructor defaults or chained setters, then call
 * build to copy its current values into a new config. Every field stays mutable after building.
 */
package com.lorretro.libdynamic

import android.app.Application
import com.didi.casper.core.base.protocol.CACasperPageRenderProtocol
import com.lorretro.libdynamic.bridge.DynamicBridge
import com.lorretro.libdynamic.casper.init.CasperConfig
import com.lorretro.libdynamic.drn.init.DrnConfig
import com.lorretro.libdynamic.hummer.init.HummerConfig
import com.lorretro.libdynamic.log.DynamicLogger
import com.lorretro.libdynamic.track.DynamicTracker

class KfDynamicConfig (
    var application: Application,
    var hummerConfig: HummerConfig?,
    var casperConfig: CasperConfig?,
    var drnConfig: DrnConfig?,
    var logDelegate: DynamicLogger.LogDelegate?,
    var bridgeDelegate: DynamicBridge.BridgeDelegate?,
    var trackDelegate: DynamicTracker.TrackerDelegate?,
    var casperPageRenderDelegate: CACasperPageRenderProtocol?
) {

    class Builder @JvmOverloads constructor(
        val application: Application,
        var hummerConfig: HummerConfig? = null,
        var casperConfig: CasperConfig? = null,
        var drnConfig: DrnConfig? = null,
        var logDelegate: DynamicLogger.LogDelegate? = null,
        var bridgeDelegate: DynamicBridge.BridgeDelegate? = null,
        var trackDelegate: DynamicTracker.TrackerDelegate? = null,
        var casperPageRenderDelegate: CACasperPageRenderProtocol? = null
    ) {

        /**
         * build copies references at call time, so later builder changes do not reach a config
         * already built. The delegate objects themselves are shared between the two.
         */
        fun build() = KfDynamicConfig(
            application,
            hummerConfig,
            casperConfig,
            drnConfig,
            logDelegate,
            bridgeDelegate,
            trackDelegate,
            casperPageRenderDelegate
        )

        /**
         * Each setter overwrites the earlier value and returns the same builder for chaining. The
         * setters accept only non-null values, so clearing an option means assigning the property
         * directly.
         */
        fun setHummer(hummerConfig: HummerConfig): Builder {
            this.hummerConfig = hummerConfig
            return this
        }

        fun setCasper(casperConfig: CasperConfig): Builder {
            this.casperConfig = casperConfig
            return this
        }

        fun setDrn(drnConfig: DrnConfig): Builder {
            this.drnConfig = drnConfig
            return this
        }

        fun setLog(log: DynamicLogger.LogDelegate): Builder {
            logDelegate = log
            return this
        }

        fun setBridge(bridge: DynamicBridge.BridgeDelegate): Builder {
            bridgeDelegate = bridge
            return this
        }

        fun setTrack(track: DynamicTracker.TrackerDelegate): Builder {
            trackDelegate = track
            return this
        }

        fun setCasperPageRenderDelegate(delegate: CACasperPageRenderProtocol): Builder {
            this.casperPageRenderDelegate = delegate
            return this
        }
    }
}
