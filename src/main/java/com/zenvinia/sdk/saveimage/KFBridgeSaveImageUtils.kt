/*
 * Handles a JS bridge request to save the image at data's url into the gallery. The reply goes
 * back through the callback, with result_code "1" on success and "0" otherwise, and the work is
 * done by KFImageSaveUtils.
 */
package com.zenvinia.sdk.saveimage

import android.os.Build
import android.text.TextUtils

import com.didi.onehybrid.jsbridge.CallbackFunction
import com.didi.sdk.app.NimbleApplication
import com.zenvinia.sdk.util.LogUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

object KFBridgeSaveImageUtils {
    fun saveImageToGallery(data: JSONObject?, jsCallback: CallbackFunction) {
        // A null payload or an empty url returns at once without invoking jsCallback.
        val jsonSrc = data ?: return
        // 获取图片 URL
        val imageUrl = jsonSrc.optString("url")
        if (TextUtils.isEmpty(imageUrl)) {
            return
        }
        // 创建回调数据
        val jsonCode = JSONObject()
        // Below Android 10 (API 29) the request is refused with code "0" and a message before any
        // download starts.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // 系统版本不支持则回调提示
            jsonCode.put("result_code", "0")
            jsonCode.put("result_msg", "当前系统版本过低，不支持保存图片")
            jsCallback.onCallBack(jsonCode)
            return
        }

        // 定义协程域，异步操作网络请求图片并完成保存到系统相册
        val coroutineScope = CoroutineScope(Dispatchers.Main)
        // The scope runs on Main, so the logging and the callback below happen on the main thread,
        // while only the save itself runs on IO.
        coroutineScope.launch {
            try {
                val saveResult = withContext(Dispatchers.IO) {
                    KFImageSaveUtils.saveImageFromUrl(
                        NimbleApplication.getAppContext(),
                        imageUrl
                    )
                }
                val msg = "KFBridgeSaveImageUtils downloadAndSaveImage result:${saveResult}"
                LogUtil.d(msg)
                // 操作结束，根据是否成功保存回调给js
                if (saveResult) {
                    jsonCode.put("result_code", "1")
                } else {
                    jsonCode.put("result_code", "0")
                }
                jsCallback.onCallBack(jsonCode)
            } catch (e: Exception) {
                // Any exception from the save is logged and reported as code "0", so the JS side
                // still gets a reply.
                LogUtil.e("KFBridgeSaveImageUtils downloadAndSaveImage error", e.toString())
                jsonCode.put("result_code", "0")
                jsCallback.onCallBack(jsonCode)
            }
        }
    }
}
