/*
 * Downloads an image over HTTP, decodes it to a Bitmap and inserts it into the shared MediaStore
 * images collection as a PNG. The public saveImageFromUrl runs on IO and chains downloadImage,
 * getImageFileName and saveImageToGallery. It turns failures into false rather than throwing.
 */
package com.zenvinia.sdk.saveimage

import android.content.Context
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object KFImageSaveUtils {
    /**
     * Returns the decoded Bitmap, or null when connecting, reading or decoding fails.
     * BitmapFactory also yields null for data that is not an image.
     */
    private fun downloadImage(imageUrl: String): Bitmap? {
        var inputStream: InputStream? = null
        var connection: HttpURLConnection? = null
        try {
            val url = URL(imageUrl)
            connection = url.openConnection() as HttpURLConnection
            // Connect and read each time out after 15000 ms, that is 15 seconds.
            connection.connectTimeout = 15000
            connection.readTimeout = 15000
            connection.instanceFollowRedirects = true
            connection.connect()
            inputStream = connection.inputStream
            return BitmapFactory.decodeStream(inputStream)
        } catch (e: Exception) {
            return null
        } finally {
            // The stream and the connection are released on success and on failure alike.
            inputStream?.close()
            // 仅进行连接断开操作
            connection?.disconnect()
        }
    }

    /**
     * 根据URL后缀生成图片文件名
     */
    private fun getImageFileName(imageUrl: String): String {
        var suffix = "jpg"
        // 获取后缀是png的文件名
        if (imageUrl.endsWith(".png")) {
            suffix = "png"
        }
        return "IMG_${System.currentTimeMillis()}.${suffix}"
    }

    /**
     * 保存图片到系统相册
     */
    private fun saveImageToGallery(
        context: Context,
        bitmap: Bitmap,
        fileName: String
    ): Boolean {
        return try {
            val contentValues = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    put(
                        MediaStore.Images.Media.RELATIVE_PATH,
                        Environment.DIRECTORY_PICTURES
                    )
                    // On API 29+ the row starts pending, which hides it from other apps until the
                    // bytes are written and the flag is cleared below.
                    put(MediaStore.Images.Media.IS_PENDING, 1)
                }
            }

            val contentResolver = context.contentResolver
            val uri = contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                contentValues
            )

            // A null uri from insert means no row was created, and the method returns false.
            uri?.let {
                // 保存图片到uri链接指向的系统相册中
                val written = try {
                    contentResolver.openOutputStream(it)?.use { stream ->
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                    } ?: false
                } catch (e: Exception) {
                    false
                }
                // A null stream, a false compress result or a thrown error deletes the unfinished
                // row. The return then exits saveImageToGallery with false.
                if (!written) {
                    contentResolver.delete(it, null, null)
                    return false
                }

                // 仅在系统api接口高于29及以上为挂起状态的存储操作转为非挂起
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Clearing first makes the update change only IS_PENDING, which publishes the
                    // finished image.
                    contentValues.clear()
                    contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
                    contentResolver.update(uri, contentValues, null, null)
                }
                true
            } ?: false
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 管理异步网络加载及图片存储
     */
    suspend fun saveImageFromUrl(context: Context, imageUrl: String): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                // A failed download ends the save with false before any file name or MediaStore
                // row is made.
                val bitmap = downloadImage(imageUrl) ?: return@withContext false
                val fileName = getImageFileName(imageUrl)
                saveImageToGallery(context, bitmap, fileName)
            } catch (e: Exception) {
                false
            }
        }
    }
}
