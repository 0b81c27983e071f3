/*
 * Turns a downloaded script payload into a .js file on disk, and builds the cache paths
 * rootDir/CasperCache/CardsCache/<encodeMD5 of key> that hold each card's files. The payload's
 * first byte picks the route: ZIP_FILE_HEADER_INFO means unzip into the directory and take the
 * first .js file listed, while other bytes lead to a rename to a .js name. getJSFile and
 * getCasperInfoFile search the same per-key directory that getFileDirPath builds.
 */
package com.didi.casper.core.util

import com.didi.casper.core.base.protocol.onCALogInfo
import com.didi.casper.core.base.util.encodeMD5
import com.didi.casper.core.base.util.isExist
import com.didi.casper.core.base.util.isNotNullOrEmpty
import com.didi.casper.core.base.util.unZip
import com.didi.casper.core.network.CAResponse
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

const val CASPER_DIR = "CasperCache"
const val CASPER_CARD_DIR = "CardsCache"
const val CASPER_INFO_FILE_NAME = "casper.json"

const val JS_FILE_SUFFIX = ".js"
const val ZIP_FILE_SUFFIX = ".zip"

/**
 * Only the single leading byte is compared against these markers.
 */
const val ZIP_FILE_HEADER_INFO = 0x50
const val JS_FILE_HEADER_INFO = 0xEF

/**
 * Returns null for null or empty input and for input shorter than 16 bytes, but logs only the
 * short case. File work runs on Dispatchers.IO. The bytes are first written to a temp file named
 * after the current time in milliseconds.
 */
suspend fun ByteArray?.convertToJSFile(fileDirPath: String): File? {
    if (this == null || this.isEmpty()) return null
    if (this.size < 16) {
        onCALogInfo("js文件异常，无法使用")
        return null
    }
    return withContext(Dispatchers.IO) {
        val fileDir = File(fileDirPath)
        if (!fileDir.exists()) {
            fileDir.mkdirs()
        }
        val tmpFile = File(fileDir, System.currentTimeMillis().toString())
        tmpFile.writeBytes(this@convertToJSFile)
        return@withContext when (this@convertToJSFile.first()) {
            ZIP_FILE_HEADER_INFO.toByte() -> {
                CAZipUtils.unZip(tmpFile, fileDir.absolutePath)
                // Any file ending in .js counts, including one already in the directory. With
                // several, the one listFiles returns first wins. The result is null if none
                // exists, and the temp file is deleted either way.
                fileDir.listFiles()?.firstOrNull {
                    it.absolutePath.endsWith(JS_FILE_SUFFIX)
                }.also {
                    tmpFile.delete()
                }
            }

            else -> {
                // The new file is named after the last segment of fileDirPath, so
                // ".../CardsCache/abc" gives ".../CardsCache/abc/abc.js". The boolean from
                // renameTo is ignored, so the returned File may not exist.
                val tmpFileName =
                    fileDirPath.substring(fileDirPath.lastIndexOf(File.separatorChar) + 1)
                val file = File(fileDir, tmpFileName + JS_FILE_SUFFIX)
                tmpFile.renameTo(file)
                file
            }
        }
    }
}

/**
 * Here data holds the path of the already downloaded file, not its bytes. A failed Result or empty
 * data gives a failure, and I/O exceptions are caught by runCatching.
 */
suspend fun Result<CAResponse>.convertToJSFile(filePath: String): Result<File?> {
    if (this.isFailure) return Result.failure(exceptionOrNull() ?: Exception("download error"))

    return when (getOrDefault(CAResponse()).data.length) {
        0 -> {
            // This branch is reached only on success, so exceptionOrNull is null here and the
            // generic exception is used.
            Result.failure(exceptionOrNull() ?: Exception("download error"))
        }

        else -> {
            withContext(Dispatchers.IO) {
                runCatching {
                    val file = File(getOrThrow().data)
                    val jsFile = File(filePath)
                    if (!jsFile.parentFile.isExist()) {
                        jsFile.parentFile?.mkdirs()
                    }
                    // One byte is enough to choose the branch, and the stream is closed by use
                    // before any rename.
                    val headerChars = ByteArray(1)
                    file.inputStream().use {
                        it.read(headerChars, 0, 1)
                    }
                    when (headerChars.first()) {
                        ZIP_FILE_HEADER_INFO.toByte() -> {
                            // The download is renamed to filePath plus ".zip" and unzipped. The
                            // first .js file found in its parent directory is returned.
                            val zipFile = File("$filePath$ZIP_FILE_SUFFIX")
                            file.renameTo(zipFile)
                            zipFile.unZip()
                            zipFile.delete()
                            zipFile.parentFile?.listFiles()?.firstOrNull {
                                it.absolutePath.endsWith(JS_FILE_SUFFIX)
                            }
                        }

                        JS_FILE_HEADER_INFO.toByte() -> {
                            val cacheJSFile = File("$filePath$JS_FILE_SUFFIX")
                            file.renameTo(cacheJSFile)
                            cacheJSFile
                        }

                        else -> {
                            // An unknown leading byte yields a successful Result that holds null.
                            null
                        }
                    }
                }
            }
        }
    }
}

/**
 * Follows the same rules as the suspend byte-array converter, but does its file I/O on the calling
 * thread.
 */
fun ByteArray?.convertToJSFileNew(fileDirPath: String): File? {
    var jsFile: File? = null
    if (this != null && this.isNotEmpty()) {
        if (this.size < 16) {
            onCALogInfo("js文件异常，无法使用")
            return null
        }
        val fileDir = File(fileDirPath)
        if (!fileDir.exists()) {
            fileDir.mkdirs()
        }
        val tmpFileName = System.currentTimeMillis().toString()
        val tmpFile = File(fileDir, tmpFileName)
        tmpFile.writeBytes(this)
        when (this.first()) {
            ZIP_FILE_HEADER_INFO.toByte() -> {
                CAZipUtils.unZip(tmpFile, fileDir.absolutePath)
                jsFile = fileDir.listFiles()?.firstOrNull { it.absolutePath.endsWith(JS_FILE_SUFFIX) }
                tmpFile.delete()
            }

            else -> {
                val parsedFileName =
                    fileDirPath.substring(fileDirPath.lastIndexOf(File.separatorChar) + 1)
                val file = File(fileDir, "$parsedFileName$JS_FILE_SUFFIX")
                tmpFile.renameTo(file)
                jsFile = file
            }
        }
    }
    return jsFile
}


/**
 * 判断是否是zip
 */
fun ByteArray?.isZipData(): Boolean {
    // Null or empty data is never treated as zip.
    if (this == null || this.isEmpty()) return false
    return this.first() == ZIP_FILE_HEADER_INFO.toByte()
}

/**
 * 获取Casper目录下的文件夹路径：CasperCache
 */
fun getCasperDir(rootDir: String): String {
    return "${rootDir}${File.separator}${CASPER_DIR}"
}

/**
 * 获取Casper目录下的文件夹路径：CardsCache
 */
fun getJSFileRootPath(rootDir: String): String {
    return "${getCasperDir(rootDir)}${File.separator}${CASPER_CARD_DIR}"
}

/**
 * 获取当前卡片js文件所在的目录路径：CardsCache/卡片名称
 */
fun getFileDirPath(rootDir: String, key: String?): String {
    // Returns "" when rootDir or key is null or empty. The directory is named by the key's
    // encodeMD5 value, not the raw key.
    return if (rootDir.isNotNullOrEmpty() && key.isNotNullOrEmpty()) getJSFileRootPath(rootDir) + File.separator + key?.encodeMD5() else ""
}

/**
 * 获取当前卡片js所在的目录
 */
fun getFileDir(rootDir: String, key: String?): File? {
    val dirPath = getFileDirPath(rootDir, key)
    // Maps the empty-path case to null.
    return if (dirPath.isNotNullOrEmpty()) File(dirPath) else null
}

/**
 * 获取CardsCache目录
 */
fun getJSFileRoot(rootDir: String): File {
    return File(getJSFileRootPath(rootDir))
}

/**
 * 获取当前卡片目录下的js文件，没有则返回null
 */
fun getJSFile(cacheDir: String, key: String?): File? {
    val jsPath = getFileDirPath(cacheDir, key) + File.separator
    val fileDir = File(jsPath)
    // Returns the first .js entry in listing order. The result is null when the directory is
    // missing, since listFiles then returns null, or when it holds no match.
    return fileDir.listFiles()?.let { files ->
        for (file in files) {
            if (file.absolutePath.endsWith(JS_FILE_SUFFIX)) {
                return@let file
            }
        }
        return@let null
    }
}

/**
 * 获取最新的casper.json
 */
fun getCasperInfoFile(cacheDir: String, key: String?): File? {
    val fileDir = File(getFileDirPath(cacheDir, key) + File.separator)
    return fileDir.listFiles()?.let { files ->
        for (file in files) {
            // Matches only the exact name casper.json. Files are not searched in subdirectories.
            if (file.name == CASPER_INFO_FILE_NAME) {
                return@let file
            }
        }
        return@let null
    }
}
