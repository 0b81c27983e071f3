/*
 * Holds the file helpers of the bundle download flow: MD5 checks against an expected digest,
 * background and recursive deletion, the app-private bundle folders, and zip extraction. unzipFile
 * walks the archive entry by entry and sends each name through safeResolvePath, which uses
 * java.nio on API 26 and up or normalizePath below it, so that every extracted file stays under
 * the destination folder. The suspend helpers do their blocking work on Dispatchers.IO.
 */
package com.didi.drn.download.pkg.utils

import android.content.Context
import android.os.Build
import com.didi.drn.download.pkg.env.EnvDRNDownloadManager
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.file.Paths
import java.util.zip.ZipInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Returns true only when hashing succeeded and the hex digest equals destMD5 exactly; the
 * comparison is case-sensitive and the computed digest is lowercase.
 */
fun checkFileMD5(pathName: String, destMD5: String): Boolean{
    val file = File (pathName)
    val (result, md5) = MD5Utils.calculateMD5(file)
    LogUtils.fi("md5 = $md5, destMD5 = $destMD5")
    return if (result) md5 == destMD5 else false
}

/**
 * The second value is the computed digest, or the error message when hashing failed, so callers
 * can log what was found.
 */
suspend fun checkFileMD5Suspend(pathName: String, destMD5: String): Pair<Boolean, String?> =
    withContext(Dispatchers.IO) {
    val file = File (pathName)
    val (result, md5) = MD5Utils.calculateMD5(file)
    LogUtils.fi("md5 = $md5, destMD5 = $destMD5")
    return@withContext if (result) Pair(md5 == destMD5, md5) else Pair(false, md5)
}

fun deleteFile(filePath: String) {
    // The deletion runs in the background, so this returns at once and the caller never learns
    // whether the file was removed.
    GlobalScope.launch(Dispatchers.IO + exceptionHandler) {
        val file = File(filePath)
        if (file.exists()) {
            file.delete()
            LogUtils.fi("删除文件成功， filePath = $filePath")
        } else {
            LogUtils.fi("删除文件不存在， filePath = $filePath")
        }
    }
}

/**
 * Deletes depth-first, removing children before their folder because File.delete only removes
 * empty directories; a null listing is skipped and each delete result is ignored.
 */
fun deleteFolder(folder: File) {
    if (folder.isDirectory) {
        folder.listFiles()?.forEach { deleteFolder(it) } // 递归删除子文件
    }
    folder.delete() // 删除文件或空目录
}
fun deleteTempFolder(bundlePath: String) {
    LogUtils.fi("delete temp folder, $bundlePath")
    val tempOriginFolder = File(bundlePath)
    deleteFolder(tempOriginFolder)
}


fun getDRNBundlesPath(context: Context): String {
    val drnFile = File(context.filesDir, "drn/" + EnvDRNDownloadManager.getDRNBundlesEnvPath())
    if (!drnFile.exists()) {
        drnFile.mkdirs()  // 递归创建所有缺失的父目录
    }
    return drnFile.absolutePath
}

fun getDRNBundlesPathAllEnv(context: Context): String {
    val drnFile = File(context.filesDir, "drn")
    if (!drnFile.exists()) {
        drnFile.mkdirs()  // 递归创建所有缺失的父目录
    }
    return drnFile.absolutePath
}

@Suppress("unused")
fun getFileExtensionFromUrl(url: String): String {
    // This returns everything after the first '.' of the last path segment, e.g.
    // "https://host/dir/name.tar.gz" gives "tar.gz". With no '/' or no '.', the index -1 keeps the
    // whole remaining string.
    val start = url.lastIndexOf('/')
    val other = url.substring(start + 1)
    val second = other.indexOf('.')
    return other.substring(second + 1)
}

suspend fun unzipFile(zipFilePath: String, destinationDirectory: String): Boolean =
    withContext(Dispatchers.IO) {
        val fileInputStream = FileInputStream(zipFilePath)
        val zipInputStream = ZipInputStream(fileInputStream)
        try {
            val destDirFile = File(destinationDirectory)
            if (!destDirFile.exists()) destDirFile.mkdirs()
            var zipEntry = zipInputStream.nextEntry
            // An empty archive, or a file that is not a zip, yields no first entry and returns
            // false instead of throwing.
            if (zipEntry == null) {
                LogUtils.fe("不是zip文件，ZipEntry == null， zipFilePath = $zipFilePath")
                return@withContext false
            }
            while (zipEntry != null) {
                val entryName = zipEntry.name
                // 防止路径穿越攻击
                if (entryName.contains("../")) {
                    throw RuntimeException("Invalid zip entry path:$entryName")
                }
                // Resolution throws for names that land outside the destination, and the catch
                // below rewraps that throw.
                val file: File = safeResolvePath(destDirFile, entryName)
                // FileOutputStream does not create parents, so a file's folder is created first
                // when the archive has no earlier directory entry for it.
                if (!zipEntry.isDirectory) {
                    file.parentFile?.mkdirs()
                    FileOutputStream(file).use { fileOutputStream ->
                        val buffer = ByteArray(1024)
                        var len: Int
                        while ((zipInputStream.read(buffer).also { len = it }) > 0) {
                            fileOutputStream.write(buffer, 0, len)
                        }
                    }
                } else {
                    file.mkdirs()
                }
                zipInputStream.closeEntry()
                zipEntry = zipInputStream.nextEntry
            }
            true
        } catch (e: Exception) {
            // Every failure inside the try, including a rejected entry path, surfaces as a plain
            // Exception that carries only the original message; an error opening the zip above
            // propagates unwrapped.
            throw Exception("Unzip failed: ${e.message}")
        } finally {
            // Closing is best effort: errors are only logged, so they never replace the result or
            // the exception thrown above.
            try {
                zipInputStream.close()
                fileInputStream.close()
            } catch (e: Exception) {
                LogUtils.fe("unzip close exception, e = ${e.message}")
            }
        }
    }


// 解析压缩条目路径，并校验结果仍位于 baseDir 内
@Throws(IOException::class)
fun safeResolvePath(baseDir: File, entryName: String): File {
    // canonicalFile also resolves symlinks, so the check compares real locations; appending the
    // separator keeps a sibling such as /data/base2 from passing as inside /data/base.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val file = baseDir.resolve(Paths.get(entryName).normalize().toString()).canonicalFile
        val baseCanonical = baseDir.canonicalFile

        return if (file.canonicalPath.startsWith(baseCanonical.canonicalPath + File.separator) ||
            file.canonicalPath == baseCanonical.canonicalPath
        ) file
        else throw IllegalArgumentException("非法路径穿越: $entryName")
    } else {
        // 手动路径规范化
        return normalizePath(baseDir, entryName)
    }
}

@Throws(IOException::class)
fun normalizePath(baseDir: File, entryName: String): File {
    // 处理相对路径组件
    val cleanedParts = mutableListOf<String>()
    // Empty and "." parts are dropped, and ".." removes the last kept part or is ignored at the
    // top, so "a/./b/../c" becomes "a/c" and "../x" becomes "x".
    for (part in entryName.replace("\\", "/").split("/")) {
        when (part) {
            "" -> continue
            "." -> continue
            ".." -> {
                // 只在有上级目录时移除最后一个部分
                if (cleanedParts.isNotEmpty()) {
                    cleanedParts.removeLast()
                }
                continue
            }
        }
        cleanedParts.add(part)
    }

    val resolved = baseDir.resolve(cleanedParts.joinToString("/")).canonicalFile

    // 最终安全检查
    if (!resolved.canonicalPath.startsWith(baseDir.canonicalPath + File.separator) &&
        resolved.canonicalPath != baseDir.canonicalPath
    ) {
        throw IllegalArgumentException("非法路径穿越: $entryName")
    }

    return resolved
}
