/*
 * Shared constants for offline package downloading: a terminal tag, local file and cache directory
 * names, a log name, negative error codes, request paths and candidate update hosts.
 */
package com.didichuxing.pkg.download.config

object PkgConstant {
    const val H5 = "h5"

    const val LOCAL_ZIP_NAME = "pkgs.zip"

    const val LOCAL_CONFIG_NAME = "offline_pkg.conf"

    const val TEMP_CACHE_DIR = "pkgsdownload_temp"

    const val CACHE_DIR = "pkgdownload"

    const val LOG_NAME = "pkgdownload"

    /** 拉取离线包的间隔时间，单位：秒 */
    const val INTERVAL = 60

    /**
     * Every error code is negative and distinct, and two of them have a matching string key.
     */
    const val ERROR_LOCAL_UNMAPPED = -79972
    const val ERROR_NOT_INIT_CODE = -79971
    const val ERROR_SDK_INIT_CODE = -69977
    const val ERROR_MERGE_ZIP = "error_merge_zip"
    const val ERROR_MERGE_ZIP_CODE = -59977
    const val ERROR_IO_ZIP_CODE = -49977
    const val ERROR_IO_ZIP = "error_io_zip"
    const val ERROR_HIT_MAGIC_EXCEPTION = -39980
    const val ERROR_HIT_ZIP_NO_EXISTS = -39979
    const val ERROR_HIT_ZIP_NO_LATEST = -39978
    const val ERROR_HIT_ZIP = -39977
    const val ERROR_DELETE_ZIP = -29977
    const val ERROR_UNZIP = -19977
    const val HTTP_ERROR_CODE = -9977

    /**
     * These are paths only; the host constants below are kept separate from them.
     */
    const val UPDATE_API_URL = "/pkgs/getUpdates"
    const val DEBUG_API_URL = "/debug"
    const val UPDATE_HOST_PRE = "https://offline-pkg-pre.intra.example"
    const val UPDATE_HOST_DEBUG = "https://offline-pkg-dev.example"
    const val UPDATE_HOST = "https://offline-pkg.example"
}
