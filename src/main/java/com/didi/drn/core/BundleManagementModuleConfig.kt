/*
 * Supplies the bundle SDK parameters as fixed version strings and takes the report-tracking flag
 * from the debug panel manager. Subclasses must provide the user id.
 */
package com.didi.drn.core

import com.didi.drn.debugpanel.floatwindow.DebugPanelManager
import com.draberio.bundle.manager.IBundleSDKParams

abstract class BundleManagementModuleConfig : IBundleSDKParams {

    abstract fun getUid(): String?

    override val DRNVersion: String get() {
        return "0.7702.2803.1-nocronet"
    }

    override val sourceRNVersion: String get() {
        return "0.77.2"
    }

    override val interfaceVersion: String get() {
        return "2.0.0"
    }

    override val isNeedReportTrack: Boolean get() {
        return DebugPanelManager.isNeedReportTrack()
    }
}
