/*
 * Lists the origins that can trigger a bundle download, each pairing a numeric code with a string
 * tag.
 */
package com.draberio.bundle.manager.core.download

enum class DownloadSource constructor(val code: Int = -1, val source: String = "") {
    OpenPage(1, "openPage"),
    PreDownload(2, "preDownload"),
    OpenPageAsync(3, "openPageAsync"),
    SpecificDownload(4, "specificDownload"),
    BatchUpdate(5, "batchUpdate"),
    SubPackage(6, "subPackage"),
    LocalDev(7, "localDev")
}
