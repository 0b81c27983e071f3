/*
 * Keeps downloaded animation resources in the app's external files directory, naming each file by
 * MD5.a applied to its URL. refreshAnimRes checks whether that file already exists and, if not,
 * starts a thread that hands the URL and directory to ResDownloadUtil. Path helpers return an
 * empty string on unusable input or a missing file or directory.
 */
package com.zenvinia.onecar.lorretro.utils

import com.didi.hawaii.utils.MD5
import com.didi.sdk.util.TextUtil
import com.zenvinia.sdk.app.DIDIBaseApplication
import java.io.File

object AnimResHelper {

    //刷新资源
    fun refreshAnimRes(url: String, downloadListener: IResDownloadListener?) {
        //首先判断文件是否存在
        val isResExists = isResExists(getFileNameMD5(url), FILE_PATH)
        // downloadListener gets no callback when the file already exists.
        if(isResExists) {
            return
        }
        //如果文件不存在则重新下载
        Thread{
            ResDownloadUtil.getInstance().run {
                download(
                    url,
                    AnimResHelper.FILE_PATH,
                    downloadListener
                )
            }
        }.start()
    }

    //判断文件是否存在
    private fun isResExists(fileName: String, filePathDir: String): Boolean {
        // getExistingFilePath returns an empty string for a missing file, and the result of
        // TextUtil.a on that path is negated.
        val isExistFile = TextUtil.a(getExistingFilePath(fileName, filePathDir, false))
        return !isExistFile
    }
    
    //获取已经下载文件的路径
    fun getExistingFilePath(fileName: String, fileDirPath: String, isDir: Boolean): String {
        val filePath = buildFilePath(fileName, fileDirPath, false)
        if(!File(filePath).exists()) {
            return ""
        }
        return filePath
    }

    //拼接文件路径
    fun buildFilePath(fileName: String, fileDirPath: String, isDir: Boolean): String {
        if(TextUtil.a(fileName) || TextUtil.a(fileDirPath)) {
            return ""
        }
        val file = File(fileDirPath)
        // The directory is not created here. A missing directory yields an empty string.
        if(!file.exists()) {
            return ""
        }
        var filePath = fileDirPath
        val separator = File.separator
        // Trims one trailing separator: "/data/files/" plus "abc" gives "/data/files/abc". A bare
        // "/" keeps its length of 1, so the result is "//abc".
        if(filePath.endsWith(separator) && filePath.length > 1) {
            filePath = filePath.substring(0, filePath.length - 1)
        }
        return filePath + File.separator + fileName
    }

    //URL MD5
    fun getFileNameMD5(url: String): String = MD5.a(url)

    //文件存储路径，懒加载
    val FILE_PATH: String by lazy {
        // getExternalFilesDir can return null. The empty fallback is cached by lazy for the
        // process, after which buildFilePath returns an empty string.
        val file = DIDIBaseApplication.getAppContext().getExternalFilesDir("")
        file?.absolutePath ?: ""
    }

}
