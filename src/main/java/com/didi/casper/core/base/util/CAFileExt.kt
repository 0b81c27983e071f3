/*
 * Extension helpers for the local file system and zip archives. The existence checks guard other
 * helpers and return null or false instead of throwing. Access-time helpers use java.nio only on
 * API 26 and up and fall back to the modification time otherwise. Zipping walks a directory
 * recursively into one archive. Unzipping lists entries with a ZipInputStream, reads their data
 * through a ZipFile, and rejects paths outside the target. Stream copying everywhere goes through
 * forEachBlock, which closes its stream by default.
 */
package com.didi.casper.core.base.util

import android.os.Build
import com.didi.casper.core.base.protocol.onCALogInfo
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.nio.file.Files
import java.nio.file.attribute.BasicFileAttributeView
import java.nio.file.attribute.BasicFileAttributes
import java.nio.file.attribute.FileTime
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

internal fun File?.asString(): String? {
    if (this == null) {
        return null
    }
    if (!this.exists()) {
        onCALogInfo("File?.asString file:$this is not exist")
        return null
    }
    if (!this.isFile) {
        onCALogInfo("File?.asString file:$this is a dir.not to print string")
        return null
    }
    // `use` closes the file stream even though the inner read also closes it by default.
    FileInputStream(this).use { return it.asString() }
}

@Suppress("NOTHING_TO_INLINE")
internal inline fun String?.getExistFile(): File? {
    if (this.isNullOrEmpty()) {
        return null
    }
    val f = File(this)
    // A path that exists but is a directory also gives null.
    return if (f.exists() && f.isFile) f else null
}

@Suppress("NOTHING_TO_INLINE")
internal inline fun File?.isExist() = this != null && this.exists()

@Suppress("NOTHING_TO_INLINE")
internal inline fun String?.isExistFile(): Boolean {
    if (this.isNullOrEmpty()) {
        return false
    }
    return File(this).isExist()
}

@Suppress("NOTHING_TO_INLINE")
internal inline fun File.lastAccessTime(): Long {
    // On API levels below 26, and whenever reading the attributes fails, the modification time is
    // returned instead.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        runCatching {
            val path = this.toPath()
            val access = Files.readAttributes(path, BasicFileAttributes::class.java)
            access.lastAccessTime().toMillis()
        }.onFailure { onCALogInfo("CAFileExt lastAccessTime error: ${it.message}") }
            .getOrNull() ?: this.lastModified()
    } else {
        this.lastModified()
    }
}

internal inline fun List<String>.updateLastAccessTime(time: Long) {
    forEach {
        File(it).updateLastAccessTime(time)
    }
}

internal inline fun File.updateLastAccessTime(time: Long) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        kotlin.runCatching {
            val path = this.toPath()
            val view = Files.getFileAttributeView(path, BasicFileAttributeView::class.java)
            // setTimes takes the last-modified time first, so this writes the modification time.
            // The nulls leave access and creation times as they are. On API levels below 26
            // nothing happens.
            view.setTimes(FileTime.from(time, TimeUnit.MILLISECONDS), null, null)
        }.onFailure {
            onCALogInfo("CAFileExt updateLastAccessTime error: ${it.message}")
        }
    }
}

internal inline fun <R> File?.runWithFileExist(block: File.() -> R): R? {
    return if (isExist()) {
        this?.block()
    } else {
        null
    }
}

/**
 * The block runs when the receiver is null or missing; an existing file gives null.
 */
internal inline fun <R> File?.runWithFileNotExist(block: () -> R): R? {
    return if (isExist()) {
        null
    } else {
        block()
    }
}

/**
 * Only the children of the receiver go into the archive, not the receiver itself. If the receiver
 * is a plain file, listFiles is null and the archive is empty. A target without a parent directory
 * is silently skipped.
 */
internal fun File.zip(targetFile: File) {
    if (this.exists() && !targetFile.isDirectory) {
        val targetParentFile = targetFile.parentFile ?: return
        if (!targetParentFile.exists()) {
            targetParentFile.mkdirs()
        }
        ZipOutputStream(FileOutputStream(targetFile)).use { zipOut ->
            addFilesToZip(this.listFiles(), "", zipOut)
            zipOut.closeEntry()
        }
    }
}

internal fun File.unZip(
    targetParentFile: File? = this.parentFile
) {
    if (targetParentFile != null && !targetParentFile.exists()) {
        targetParentFile.mkdirs()
    }
    // The ZipFile gives random access to each entry's data, while the stream only supplies the
    // entry order.
    val zipFile: ZipFile = ZipFile(this)
    ZipInputStream(this.inputStream()).forEachEntry {
        val zipEntryName: String = it.name
        val targetFile = File(targetParentFile, zipEntryName)
        // Reject entries that would escape the target directory
        val basePath = (targetParentFile ?: File(".")).canonicalPath
        val targetPath = targetFile.canonicalPath
        // For a base of /out, the entry "../x" resolves to /x, fails the prefix check and aborts
        // the extraction. Comparing against base plus separator also rejects a sibling such as
        // /outside.
        if (targetPath != basePath && !targetPath.startsWith(basePath + File.separator)) {
            throw RuntimeException("Invalid zip entry path:$zipEntryName")
        }
        targetFile.parentFile?.let {
            if (!it.exists()) it.mkdirs()
        }
        if (it.isDirectory) {
            if (!targetFile.exists()) targetFile.mkdirs()
        } else {
            if (targetFile.exists()) {
                // An existing file is deleted before it is written, so it is fully replaced.
                targetFile.delete()
            }
            FileOutputStream(targetFile).use { output ->
                zipFile.getInputStream(it).forEachBlock { buffer, bytesRead ->
                    output.write(buffer, 0, bytesRead)
                }
                output.flush()
            }
        }
    }

    try {
        zipFile.close()
    } catch (e: Exception) {
    }
}

/**
 * Directories get no entry of their own, so empty directories are dropped. A file b.txt inside a
 * directory a becomes the entry "a/b.txt".
 */
internal fun addFilesToZip(
    files: Array<File?>?,
    prefix: String,
    zipOut: ZipOutputStream,
) {
    files?.filterNotNull()?.forEach { file ->
        if (file.isDirectory) {
            val fs = file.listFiles()
            if (fs != null) {
                addFilesToZip(
                    fs,
                    "${prefix}${file.name}${File.separator}",
                    zipOut
                )
            }
        } else {
            zipOut.putNextEntry(ZipEntry(prefix + file.name))
            // The standard library's File.forEachBlock reads the file in blocks and closes it
            // afterwards.
            file.forEachBlock { buffer, bytesRead ->
                zipOut.write(buffer, 0, bytesRead)
            }
        }
    }
}

internal fun InputStream.asBytes(): ByteArray {
    val byteArrayOutputStream = ByteArrayOutputStream()

    return byteArrayOutputStream.use {
        this.forEachBlock { buffer, bytesRead ->
            byteArrayOutputStream.write(buffer, 0, bytesRead)
        }
        it.toByteArray()
    }
}

internal fun InputStream?.asString(): String? {
    if (this == null) {
        return null
    }
    // Decoding uses the platform default charset.
    return String(this.asBytes())
}

internal fun InputStream.forEachBlock(
    finishClose: Boolean = true,
    blockSize: Int = 1024,
    action: ((buffer: ByteArray, bytesRead: Int) -> Unit)?
) {
    try {
        val buffer = ByteArray(blockSize)
        var bytesRead = this.read(buffer)
        // Copying stops at end of stream, or on a zero-byte read. Any exception ends the copy
        // without being reported, so the caller gets whatever was copied so far.
        while (bytesRead > 0) {
            action?.invoke(buffer, bytesRead)
            bytesRead = this.read(buffer)
        }
        if (finishClose) {
            this.close()
        }
    } catch (e: Exception) {
    }
}

internal fun ZipInputStream.forEachEntry(action: ((ZipEntry) -> Unit)?) {
    // `use` closes the archive stream once every entry is processed, or if the action throws.
    use { zipInputStream ->
        var entry: ZipEntry? = nextEntry
        while (entry != null) {
            action?.invoke(entry)
            entry = nextEntry
        }
    }
}
