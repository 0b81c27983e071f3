/*
 * Checks whether a name, after trimming, is an entry at the root of the app's assets; nested paths
 * never match, and an IOException while listing counts as absent.
 */
package com.didi.webx.util

import android.content.Context
import java.io.IOException

/**
 * 判断 assets文件是否存在
 * @param filename  文件名称（仅查找 assets 根目录）
 */
fun isAssetsFileExists(context: Context, filename: String): Boolean {
    val assetManager = context.assets
    return try {
        val list = assetManager.list("")
        if (list != null && list.contains(filename.trim())) {
            LogUtils.fi("$filename, 存在")
            true
        } else {
            LogUtils.fi("$filename, 不存在")
            false
        }
    } catch (ex: IOException) {
        LogUtils.fi("$filename, 不存在")
        false
    }
}
