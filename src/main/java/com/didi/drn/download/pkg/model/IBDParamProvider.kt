// What the bundle downloader asks of the bundle manager: local bundles, tracking switch, CDN backups.
package com.didi.drn.download.pkg.model

interface IBDParamProvider {
    fun isNeedReportTrack(): Boolean

    /** A buildVersion of 0 or below matches any build of that version. */
    fun hasLocalBundle(bundleName: String, bundleVersion: String, buildVersion: Long = 0): Boolean

    fun updateLocalBundle(bundleName: String, bundleVersion: String)

    fun deleteBundle(bundleName: String, bundleVersion: String)

    /** Backup CDN hosts for a main host, or null when there are none. */
    fun getCdnBackup(mainHostName: String): MutableList<String>?
}
