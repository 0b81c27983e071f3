/*
 * Value holder for fetch settings; DownloadHandler reads pollInterval as seconds.
 */
package com.didichuxing.pkg.download.config

data class PkgConfig(
    val xenv: String,
    val cityId: String?,
    val token: String?,
    val pollInterval: Int?,
    val host: String?,
    val appVersion: String?
)
