/*
 * File helpers that delete a directory tree depth-first, logging each file and folder, compute a
 * file's MD5 as lowercase hex, and check a file against an expected MD5, deleting it on mismatch.
 * verifyFile builds on md5, and delDir simply hands off to delDirRecursive.
 */
package com.didi.util.perses_core.refactoring.util

import com.didi.util.perses_core.refactoring.PersesManager
import com.didi.util.perses_core.refactoring.net.download.download_tag

import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest

fun delDirRecursive(dir: File?){
    if(dir == null)
        return
    if(dir.exists() && dir.isDirectory){
        val files = dir.listFiles()
        // If listFiles returns null, neither the children nor the directory itself are deleted.
        files?.let {
            for (file in files){
                if(file.isFile){
                    delFile(file)
                }else if(file.isDirectory){
                    delDirRecursive(file)
                }
            }
            Logger.d(PersesManager.perses_tag,"删除文件夹：${dir.name}")
            // Runs only after the children are removed, because a non-empty directory cannot be
            // deleted.
            dir.delete()
        }
    }
}

fun delDir(dir: File){
    delDirRecursive(dir)
}

fun delFile(file: File){
    if(file.exists()){
        if(file.exists()){
            Logger.d(PersesManager.perses_tag,"删除文件：${file.name}")
            file.delete()
        }
    }
}

fun File.md5(): String? {
    return try {
        val digest: MessageDigest = MessageDigest.getInstance("MD5")
        val fileInputStream = FileInputStream(this)
        try {
            val buffer = ByteArray(1024)
            var len: Int
            // Reads 1024-byte chunks until read returns -1; a zero-length read adds nothing to the
            // digest.
            do {
                len = fileInputStream.read(buffer)
                if (len > 0) {
                    digest.update(buffer, 0, len)
                }
            } while (len != -1)
        } finally {
            fileInputStream.close()
        }
        val md5: ByteArray = digest.digest()
        val sb: StringBuilder = StringBuilder()
        for (b: Byte in md5) {
            // Masking with 0xFF turns byte -1 into "ff" rather than "ffffffff", and the padding
            // turns 10 into "0a", so the result is always 32 characters.
            val hex = Integer.toHexString(b.toInt() and 0xFF)
            if (hex.length == 1) {
                sb.append('0')
            }
            sb.append(hex)
        }
        sb.toString().also {
            try {
                Logger.d(download_tag, "md5: $it")
            }catch (e: Throwable){
                Logger.d(download_tag,"文件校验失败:$e")
            }
        }
    }catch (e: Throwable){
        Logger.d(download_tag,"文件校验失败:$e")
        null
    }
}

fun File.verifyFile(md5: String): Boolean {
    if(!exists())
        return false
    // A null digest never equals the given string, so a read failure also deletes the file.
    return if(md5() == md5) {
        Logger.d(download_tag, "${name} 文件校验成功")
        true
    }else{
        delete()
        Logger.d(download_tag,"${name} 文件校验失败")
        false
    }
}
