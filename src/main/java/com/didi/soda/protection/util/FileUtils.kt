/*
 * Gives the protection module small file-system helpers: creating directories and files, appending
 * UTF-8 text, and clearing a directory tree while sparing protected paths. getExcludeDirs and
 * getExcludeFiles merge built-in names with ConfigManager entries to feed deleteDir's exclusion
 * lists. Failures are caught and reported through PLogger or a false return rather than thrown.
 */
package com.didi.soda.protection.util

import android.text.TextUtils
import com.didi.soda.protection.config.ConfigManager
import com.didi.soda.protection.log.PLogger
import java.io.File
import java.io.FileOutputStream

object FileUtils {

    /**
     * mkDir
     */
    fun mkDir(name: String): Boolean {
        if (TextUtils.isEmpty(name)) return false
        val dir = File(name)
        // An existing directory counts as success. mkdirs also creates missing parents, and it
        // returns false if the path is a regular file or cannot be made.
        return if (dir.isDirectory) true else dir.mkdirs()
    }

    /**
     * create
     */
    fun create(fileName: String, isOver: Boolean): Boolean {
        if (TextUtils.isEmpty(fileName)) return false
        val file = File(fileName)
        var result = false
        try {
            // With isOver, an existing file is removed first, so the result reflects a fresh
            // creation. Without it, an existing file leaves result false, so false alone does not
            // mean an error.
            if (isOver) {
                if (file.exists()) {
                    file.delete()
                }
                result = file.createNewFile()

            } else {
                if (!file.exists()) {
                    result = file.createNewFile()
                }
            }
        } catch (ignore: Throwable) {
        }
        return result
    }

    /**
     * delete protect dir
     */
    fun deleteDir(dirOrFileName: String, excludeDirs: List<String>? = null, excludeFiles: List<String>? = null): Boolean {
        return try {
            deleteDir(File(dirOrFileName), excludeDirs, excludeFiles)
        } catch (e: Throwable) {
            PLogger.debug("FileUtilsTAG", "删除目录失败->$e")
            false
        }

    }

    /**
     * 删除目录内指定文件
     */
    fun deleteDir(dirOrFile: File, excludeDirs: List<String>? = null, excludeFiles: List<String>? = null): Boolean {
        return try {
            if (!dirOrFile.isDirectory) {
                val name = dirOrFile.absolutePath
                var isExcludeFile = false
                excludeFiles?.forEach {
                    // Excluded files match by suffix of the absolute path or prefix of the file
                    // name, and a skipped file counts as success.
                    if (!isExcludeFile && (name.endsWith(it) || dirOrFile.name.startsWith(it))) {
                        isExcludeFile = true
                        PLogger.debug("FileUtilsTAG", "match file: $name")
                    }
                }
                if (isExcludeFile) {
                    return true
                }
                val deleted = dirOrFile.delete()
                PLogger.debug("FileUtilsTAG", "删除文件->$deleted: ${dirOrFile.absolutePath}")
                deleted
            } else {
                // Only the contents are removed, never the directory itself, so every folder in
                // the tree stays. A null listing counts as success.
                val files = dirOrFile.listFiles()
                if (files != null) {
                    var result = true
                    files.forEach {
                        // The exclusion test is a substring match on the path of the directory
                        // being listed, not the child's path. For example, every entry under a
                        // path containing omega is kept and not descended into.
                        val md5Name = dirOrFile.absolutePath
                        var isExcludeDir = false
                        excludeDirs?.forEach {
                            if (!isExcludeDir && md5Name.contains(it)) {
                                isExcludeDir = true
                                PLogger.debug("FileUtilsTAG", "match dir: $md5Name")
                            }
                        }

                        if (!isExcludeDir) {
                            if (!deleteDir(it, excludeDirs, excludeFiles)) {
                                // One failed child makes the whole call return false, but the loop
                                // goes on, so the other entries are still tried.
                                result = false
                            }
                        }
                    }
                    result
                } else {
                    true
                }
            }
        } catch (e: Throwable) {
            PLogger.debug("FileUtilsTAG", "删除文件失败->$e")
            false
        }
    }

    /**
     *  文件追加内容
     */
    fun appString(fileName: String, str: String) {
        // Empty file names or content are ignored, and write errors are logged.
        if (!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(str)) {
            val file = File(fileName)
            try {
                // Append mode adds bytes at the end of the file and creates it if it is missing.
                // use closes the stream even when the write throws.
                FileOutputStream(file, true).use { outputStream ->
                    outputStream.write(str.toByteArray(Charsets.UTF_8))
                    outputStream.flush()
                }
            } catch (mE: Throwable) {
                PLogger.error("FileUtilsTAG", "追加文件失败->$mE")
            }
        }
    }

    /**
     * 不用手动回收的文件
     */
    fun getExcludeDirs(): List<String> {
        val excludeDirs = ArrayList<String>()
        excludeDirs.add("app_apollo")
        excludeDirs.add("logging")
        excludeDirs.add("logging-cache")
        excludeDirs.add("omega")
        excludeDirs.add("com.didi.sdk.login.c.j")

        // Configured names go after the five built-ins, and a null config list leaves only the
        // built-ins.
        val configExcludeDirs = ConfigManager.getInstance().getExcludeDirs()
        configExcludeDirs?.let { excludeDirs.addAll(it) }
        return excludeDirs
    }

    /**
     * 不用手动回收的文件
     */
    fun getExcludeFiles(): List<String> {
        val excludeFiles = ArrayList<String>()
        // Entries are matched as suffixes of absolute file paths or prefixes of file names in deleteDir.
        excludeFiles.add("soda_crash_protection_")
        excludeFiles.add("e.cache_")
        excludeFiles.add("crypto")

        val configExcludeFiles = ConfigManager.getInstance().getExcludeFiles()
        configExcludeFiles?.let { excludeFiles.addAll(it) }
        return excludeFiles
    }
}
