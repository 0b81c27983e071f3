/*
 * Callback for an offline package fetch: success gets the manifest and an optional package map,
 * and fail gets an error code and message.
 */
package com.didichuxing.pkg.download

import com.didichuxing.pkg.download.pojo.ManifestBean

interface LoadOfflinePkgListener {
    /**
     * 请求成功回调 最新的离线包
     */
    fun success(manifest: ManifestBean, pkgMap: MutableMap<String, String>?)

    /**
     *  请求失败回调
     */
    fun fail(errorCode: Int, errorMsg: String)

}
