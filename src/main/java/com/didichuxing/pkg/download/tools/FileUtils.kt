/*
 * Provides file-system helpers for copying, deleting, reading, writing, jarring and unzipping
 * files and directories. Deletion runs as a cycle: forceDelete sends directories to
 * deleteDirectory, which empties them through cleanDirectory, which calls forceDelete on each
 * child. Every write overload that takes a path or File encodes strings as UTF-8 and ends in
 * write(ByteArray, File), which gets its stream from openOutputStream. copyFiles builds on copy
 * and deleteRecursively, and moveDirectory uses copyFiles and deleteDirectory when a rename fails.
 * The object holds no fields, so its methods share no state and need no call order.
 */
package com.didichuxing.pkg.download.tools

import android.text.TextUtils
import com.didichuxing.pkg.download.log.LogUtils
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.charset.Charset
import java.util.HashSet
import java.util.jar.JarEntry
import java.util.jar.JarOutputStream
import java.util.zip.Deflater
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

object FileUtils {

    /**
     * Being a fun interface, it can be supplied as a lambda that takes an entry name and returns
     * whether to accept it.
     */
    fun interface FileFilter {
        fun filter(entryName: String?): Boolean
    }

    @Throws(IOException::class)
    internal fun forceDelete(file: File) {
        // A path that does not exist is not a directory, so it falls into the else branch and
        // returns quietly. Only an existing file that refuses deletion raises IOException.
        if (file.isDirectory) {
            deleteDirectory(file)
        } else {
            if (!file.exists()) {
                return
            }
            if (!file.delete()) {
                throw IOException("Unable to delete file: $file")
            }
        }
    }

    /**
     * 复制文件
     */
    @Throws(IOException::class)
    internal fun copy(copyFrom: File?, copyTo: File?): Boolean {
        // Throws IllegalArgumentException if either argument is null or either one is a directory.
        // The destination does not need to exist yet.
        require(!(copyFrom == null || copyTo == null) && !copyFrom.isDirectory && !copyTo.isDirectory)
        var input: DataInputStream? = null
        var out: OutputStream? = null
        try {
            input = DataInputStream(BufferedInputStream(FileInputStream(copyFrom)))
            val data = ByteArray(input.available())
            input.read(data)
            // The destination is opened only after the source has been read, and FileOutputStream
            // truncates any existing content at copyTo.
            out = DataOutputStream(BufferedOutputStream(FileOutputStream(copyTo)))
            out.write(data)
            out.flush()
            return true
        } finally {
            // Both streams are closed on every path, including when a read or write throws.
            StreamUtils.closeQuietly(input)
            StreamUtils.closeQuietly(out)
        }
    }

    /**
     * 复制文件夹
     */
    @Throws(IOException::class)
    internal fun copyFiles(copyFrom: File?, copyTo: File?): Boolean {
        // The source must exist, or IllegalArgumentException is thrown. The destination may be
        // missing, a file or a directory.
        require(!((copyFrom == null) || (copyTo == null)) && copyFrom.exists())
        var result = true
        // Records whether copyTo existed before this call, so the finally block removes only a
        // destination this call created itself.
        var isBundleDirExists = true

        return try {
            // For a single file, whatever sits at copyTo is removed and then recreated empty, so a
            // directory there is replaced by a file.
            if (!copyFrom.isDirectory) {
                deleteRecursively(copyTo)
                isBundleDirExists = false
                copyTo.parentFile?.mkdirs()
                copyTo.createNewFile()
                result = copy(copyFrom, copyTo)
                result
            } else {
                // A plain file standing where a directory is needed is removed so that the
                // directory can be created.
                if (copyTo.exists() && !copyTo.isDirectory) {
                    deleteRecursively(copyTo)
                }
                if (!copyTo.exists()) {
                    copyTo.mkdirs()
                    isBundleDirExists = false
                } else {
                    isBundleDirExists = true
                }
                val fileArray = copyFrom.listFiles()
                if (fileArray != null) {
                    // Each child is copied recursively into a same-named entry under copyTo.
                    // Example: copying a/x and a/y into b yields b/x and b/y, and the loop stops
                    // at the first child whose copy returns false.
                    for (copyFromChildFile in fileArray) {
                        result = copyFiles(copyFromChildFile, File(copyTo, copyFromChildFile.name))
                        if (!result) {
                            break
                        }
                    }
                }
                result
            }
        } finally {
            // Cleanup happens only when the copy reported false and copyTo was newly made. A
            // pre-existing destination keeps any partly copied contents.
            if (!result && !isBundleDirExists && copyTo.exists()) {
                deleteRecursively(copyTo)
            }
        }
    }

    internal fun isFileExists(path: String): Boolean {
        // An empty path returns false without touching the file system.
        if (TextUtils.isEmpty(path)) {
            return false
        }
        return File(path).exists()
    }

    /**
     * Delete all files and folders of directory, not delete directory itself
     * @param directory Files and folders to be deleted
     * @throws IOException
     */
    @Throws(IOException::class)
    internal fun cleanDirectory(directory: File) {
        // A missing path or a non-directory is only logged, and the method returns without
        // throwing.
        if (!directory.exists()) {
            val message = "$directory does not exist"
            LogUtils.log(message)
            return
        }
        if (!directory.isDirectory) {
            val message = "$directory is not a directory"
            LogUtils.log(message)
            return
        }
        // listFiles returns null when the directory cannot be listed, and that case becomes an
        // IOException.
        val files = directory.listFiles()
            ?: throw IOException("Failed to list contents of $directory")
        // Deletion continues past failures, and only the last IOException is rethrown. Example:
        // with three children where the first and third fail, the second is still deleted and the
        // third's exception is thrown.
        var exception: IOException? = null
        for (file in files) {
            try {
                forceDelete(file)
            } catch (ioe: IOException) {
                exception = ioe
            }
        }
        if (null != exception) {
            throw exception
        }
    }

    /**
     * Deletes a directory recursively.
     * @param directory directory to delete
     * @throws IOException in case deletion is unsuccessful
     */
    @Throws(IOException::class)
    internal fun deleteDirectory(directory: File) {
        // The directory is emptied first because File.delete fails on a directory that still has
        // children.
        if (!directory.exists()) {
            return
        }
        cleanDirectory(directory)
        if (!directory.delete()) {
            val message = "Unable to delete directory $directory."
            throw IOException(message)
        }
    }

    /**
     * Close a Closeable.
     * Unlike Closeable.close() Method, this will swallow any IOException
     *
     * @param closeable - the Closeable to Close
     */
    internal fun closeQuietly(closeable: Closeable?) {
        // Only IOException is swallowed, so other exceptions still propagate. A null argument does
        // nothing.
        try {
            closeable?.close()
        } catch (e: IOException) {
        }
    }

    /**
     * 将目录中所有文件压缩成jar文件
     */
    @Throws(Exception::class)
    internal fun jar(dir: File, outFile: File) {
        // A missing source directory returns at once, and no output file is created.
        if (!dir.exists()) return
        if (!outFile.exists()) {
            outFile.createNewFile()
        }
        // FileOutputStream truncates an existing outFile. BEST_SPEED trades compression ratio for
        // speed.
        val jarStream = JarOutputStream(BufferedOutputStream(FileOutputStream(outFile)))
        jarStream.setLevel(Deflater.BEST_SPEED)
        try {
            // The root is passed with an empty entry path, so entry names are relative to dir and
            // do not include its own name.
            addToJar(jarStream, dir, "")
        } finally {
            jarStream.close()
        }
    }

    /**
     * 添加文件到压缩包
     */
    @Throws(Exception::class)
    private fun addToJar(jarStream: JarOutputStream, file: File, entryPath: String) {
        // For a regular file, the entry takes the file's modification time and its bytes are
        // streamed in 1 KB chunks.
        if (!file.isDirectory) {
            val entry = JarEntry(entryPath)
            entry.time = file.lastModified()
            jarStream.putNextEntry(entry)
            val `in` = FileInputStream(file)
            val bis = BufferedInputStream(`in`)
            try {
                val buffer = ByteArray(1024)
                var count: Int
                // read returns -1 at end of file, which ends the loop.
                while (bis.read(buffer).also { count = it } > 0) {
                    jarStream.write(buffer, 0, count)
                }
                jarStream.flush()
            } finally {
                bis.close()
                `in`.close()
            }
            jarStream.closeEntry()
        } else {
            val files = file.listFiles()
            if (files != null) {
                // Only an empty directory gets its own entry, named with a trailing slash, so it
                // survives in the archive. Example: an empty folder res under dir becomes "res/".
                // An empty root gives the entry "/".
                if (files.isEmpty()) {
                    val entry = JarEntry("$entryPath/")
                    jarStream.putNextEntry(entry)
                }
                for (child in files) {
                    var childEntryPath = child.name
                    // Children of the root keep their bare names, and deeper ones are joined with
                    // "/". Example: dir/lib/a.so becomes "lib/a.so".
                    if ("" != entryPath) {
                        childEntryPath = entryPath + "/" + child.name
                    }
                    addToJar(jarStream, child, childEntryPath)
                }
            }
        }
    }

    @Throws(Exception::class)
    internal fun deleteMatchConditionFile(file: File?, hashSet: HashSet<String>) {
        if (file == null || !file.exists()) {
            return
        }
        if (file.isFile) {
            if (!hashSet.contains(file.absolutePath)) {
                // The result of delete is ignored, so a failed deletion goes unreported.
                file.delete()
            }
        } else {
            val files = file.listFiles()
            if (files != null && files.isNotEmpty()) {
                val count = files.size
                for (i in 0 until count) {
                    deleteMatchConditionFile(files[i], hashSet)
                }
            } else {
                file.delete()
            }
        }
    }

    /**
     * Never throws for a failed deletion; each delete result is ignored. A null argument does
     * nothing.
     */
    fun deleteRecursively(file: File?) {
        if (file == null) {
            return
        }
        if (file.exists()) {
            if (file.isFile) {
                file.delete()
            } else {
                // A directory that is empty or cannot be listed is deleted directly without
                // recursing.
                val childFileNameList = file.list()
                if (childFileNameList == null || childFileNameList.isEmpty()) {
                    file.delete()
                } else {
                    val childFileList = file.listFiles()
                    if (childFileList != null) {
                        for (child in childFileList) {
                            deleteRecursively(child)
                            child.delete()
                        }
                        // The directory is removed after its children, since delete succeeds only
                        // on an empty directory.
                        if (file.exists()) {
                            file.delete()
                        }
                    } else {
                        file.delete()
                    }
                }
            }
        }
    }

    @Throws(IOException::class)
    internal fun readFile(file: File?): String {
        // Reads the whole file into memory. A null file makes the FileInputStream constructor
        // throw.
        val byte = ByteArrayOutputStream()
        val fis = FileInputStream(file)
        val buffer = ByteArray(1024)
        var count: Int
        try {
            while (fis.read(buffer).also { count = it } > 0) {
                byte.write(buffer, 0, count)
            }
        } finally {
            fis.close()
        }
        byte.flush()
        val bytes = byte.toByteArray()
        byte.close()
        // Kotlin's String(ByteArray) decodes the bytes as UTF-8.
        return String(bytes)
    }

    /**
     * Returns null for a null, missing or directory argument and on IOException. The also block
     * stores the stream in fis so that finally can close it.
     */
    internal fun readAsString(file: File?): String? {
        var fis: FileInputStream? = null
        try {
            if (file != null && file.exists() && !file.isDirectory) {
                return StreamUtils.copyStreamToString(FileInputStream(file).also { fis = it })
            }
        } catch (ex: IOException) {
        } finally {
            StreamUtils.closeQuietly(fis)
        }
        return null
    }

    /**
     * Works like readAsString but returns raw bytes, with null for the same cases.
     */
    internal fun readAsBytes(file: File?): ByteArray? {
        var fis: FileInputStream? = null
        try {
            if (file != null && file.exists() && !file.isDirectory) {
                return StreamUtils.copyStreamToByteArray(FileInputStream(file).also { fis = it })
            }
        } catch (ex: IOException) {
        } finally {
            StreamUtils.closeQuietly(fis)
        }
        return null
    }

    @Throws(IOException::class)
    internal fun readStreamAsString(fis: InputStream): String {
        // The bytes are decoded as UTF-8, and the caller's stream is closed by readStreamAsBytes.
        return String(readStreamAsBytes(fis))
    }

    @Throws(IOException::class)
    internal fun readStreamAsBytes(fis: InputStream): ByteArray {
        val byte = ByteArrayOutputStream()
        val buffer = ByteArray(1024)
        var count: Int
        while (fis.read(buffer).also { count = it } > 0) {
            byte.write(buffer, 0, count)
        }
        byte.flush()
        val bytes = byte.toByteArray()
        byte.close()
        fis.close()
        return bytes
    }

    @Throws(Exception::class)
    internal fun unzip(zipFile: File, outDir: File): Pair<Boolean, String> {
        if (!zipFile.exists()) {
            return Pair(false, "需要解压的压缩包不存在")
        }
        if (!zipFile.isFile) {
            return Pair(false, "需要解压的压缩包不是file类型")
        }
        // The output directory and its missing parents are created before any entry is read.
        if (!outDir.exists()) {
            if (!outDir.mkdirs()) {
                return Pair(false, "创建解压路径失败")
            }
        }
        val zipInputStream = ZipInputStream(BufferedInputStream(FileInputStream(zipFile)))
        try {
            var zipEntry: ZipEntry?
            val buffer = ByteArray(8192)
            // nextEntry positions the stream at the start of that entry's data and returns null
            // once the archive is exhausted.
            while (zipInputStream.nextEntry.also { zipEntry = it } != null) {
                //获取完整路径
                val fileName: String = zipEntry!!.name
                // Any entry name containing "../" aborts the whole extraction with
                // RuntimeException. Example: "a/../b" is rejected, and files already written stay
                // in outDir.
                if (fileName.contains("../")) {
                    throw RuntimeException("Invalid zip entry path:$fileName")
                }
                if (fileName.startsWith("../")) {
                    throw Exception("insecurity zipFile!")
                }
                // 获取输出文件path
                val outputFile = File(outDir, fileName)
                // 生成文件所在目录
                val canonicalPath = (if (zipEntry!!.isDirectory) outputFile else outputFile.parentFile)!!
                // Parent directories are made for each entry, because an archive may list a file
                // before its directory. Example: "lib/arm/x.so" ensures that outDir/lib/arm
                // exists.
                if (!canonicalPath.isDirectory && !canonicalPath.mkdirs()) {
                    throw FileNotFoundException("Failed to ensure directory: " + canonicalPath.absolutePath)
                }
                // 如果是目录，则不需要写入文件了
                if (zipEntry!!.isDirectory) {
                    continue
                }
                // An existing file at the output path is overwritten.
                val fileOutputStream = FileOutputStream(outputFile)
                try {
                    var count: Int
                    // Here -1 marks the end of the current entry, not of the whole archive.
                    while (zipInputStream.read(buffer).also { count = it } != -1) {
                        fileOutputStream.write(buffer, 0, count)
                    }
                } finally {
                    fileOutputStream.close()
                }
            }
        } finally {
            zipInputStream.close()
        }
        return Pair(true, "")
    }

    @Throws(IOException::class)
    internal fun writeFile(data: ByteArray?, dst: File?) {
        // A null destination does nothing. Unlike write, no parent directories are created.
        dst ?: return
        var bos: BufferedOutputStream? = null
        try {
            bos = BufferedOutputStream(FileOutputStream(dst))
            bos.write(data)
        } catch (ignore: FileNotFoundException) {
        } finally {
            try {
                // The nested try ensures that close still runs when flush throws.
                bos?.flush()
            } finally {
                bos?.close()
            }
        }
    }

    /**
     * Synchronously write given dataCache to the file at the given path, optionally appending to the existing
     * file's content
     *
     * @param content    content to writeBytes
     * @param path   path to file
     * @param append if `true`, then dataCache will be added to the end of the file rather
     * than overwriting
     * @throws IOException if any I/O error occurs
     */
    @JvmOverloads
    @Throws(IOException::class)
    internal fun write(content: String, path: String, append: Boolean = false) {
        // JvmOverloads adds a Java overload without append, which defaults to overwriting. The
        // string is encoded as UTF-8 before delegating.
        val utf8 = Charset.forName("utf-8")
        val bytes = content.toByteArray(utf8)
        write(bytes, path, append)
    }

    /**
     * Synchronously write given dataCache to the file, optionally appending to the existing
     * file's content
     *
     * @param content    content to writeBytes
     * @param file file to write to
     * @param append if `true`, then dataCache will be added to the end of the file rather
     * than overwriting
     * @throws IOException if any I/O error occurs
     */
    @JvmOverloads
    @Throws(IOException::class)
    internal fun write(content: String, file: File, append: Boolean = false) {
        val utf8 = Charset.forName("utf-8")
        val bytes = content.toByteArray(utf8)
        write(bytes, file, append)
    }

    /**
     * Synchronously writeBytes given dataCache to the file at the given path, optionally appending to the existing
     * file's content
     *
     * @param data content to writeBytes
     * @param path path to file
     * @throws IOException if any I/O error occurs
     */
    @JvmOverloads
    @Throws(IOException::class)
    internal fun write(data: ByteArray, path: String, append: Boolean = false) {
        // The path string is wrapped in a File and handled by the File-based overload.
        write(data, File(path), append)
    }

    /**
     * Synchronously writeBytes given dataCache to the file, optionally appending to the existing
     * file's content
     *
     * @param data content to writeBytes
     * @param file file to write to
     * @throws IOException if any I/O error occurs
     */
    @JvmOverloads
    @Throws(IOException::class)
    internal fun write(data: ByteArray, file: File, append: Boolean = false) {
        // Every write overload ends here. openOutputStream creates missing parents, and errors
        // from writing or flushing propagate while errors from close are swallowed.
        var out: OutputStream? = null
        try {
            out = openOutputStream(file, append)
            write(data, out)
            out.flush()
        } finally {
            closeQuietly(out)
        }
    }

    /**
     * Writes the given dataCache to the given output stream
     *
     * @param data content to writeBytes
     * @param out  Output stream to write to
     * @throws IOException if any I/O error occurs
     */
    @Throws(IOException::class)
    internal fun write(data: ByteArray?, out: OutputStream?) {
        // A null stream raises NullPointerException explicitly before anything is written.
        if (out == null) throw NullPointerException()
        out.write(data)
    }

    /**
     * Opens a [FileOutputStream]` for the specified file, checking and
     * creating the parent directory if it does not exist.
     *
     * @param file the file to open for output, must not be `null`
     *
     * @return a new [FileOutputStream] for the specified file
     *
     * @throws IOException if the file object is a directory
     * @throws IOException if the file cannot be written to
     * @throws IOException if a parent directory needs creating but that fails
     */
    @JvmOverloads
    @Throws(IOException::class)
    internal fun openOutputStream(file: File, append: Boolean = false): OutputStream {
        // An existing target must be a writable non-directory. A missing one only needs its parent
        // directory.
        if (file.exists()) {
            if (file.isDirectory) {
                throw IOException("File '$file' exists but is a directory")
            }
            if (!file.canWrite()) {
                throw IOException("File '$file' cannot be written to")
            }
        } else {
            val parent = file.parentFile
            if (parent != null) {
                // mkdirs also returns false when the directory already exists, so isDirectory
                // tells that case apart from a real failure.
                if (!parent.mkdirs() && !parent.isDirectory) {
                    throw IOException("Directory '$parent' could not be created")
                }
            }
        }
        // With append true, new bytes go after the existing content. Otherwise the file is
        // truncated.
        return BufferedOutputStream(FileOutputStream(file, append))
    }

    @Throws(IOException::class)
    fun moveDirectory(srcDir: File, destDir: File) {
        // Renaming is tried first. Only when it fails are the contents copied and the source
        // deleted, which leaves the caller with IOException if the source survives.
        val rename = srcDir.renameTo(destDir)
        if (!rename) {
            copyFiles(srcDir, destDir)
            deleteDirectory(srcDir)
            if (srcDir.exists()) throw IOException("Failed to delete original directory '$srcDir' after copy to '$destDir'")
        }
    }

    // Replaces the cache directory with the temp directory
    internal fun copyFullBundle(moduleCacheDir: File, moduleTempDir: File): Boolean {
        // An IOException from deleting the old cache is swallowed, so the result depends only on
        // whether the rename succeeds.
        if (moduleCacheDir.exists()) {
            try {
                deleteDirectory(moduleCacheDir)
            } catch (e: IOException) {
            }
        }
        return moduleTempDir.renameTo(moduleCacheDir)
    }

    @Throws(Exception::class)
    internal fun copyFile(`in`: File?, out: File?) {
        // Streams in 4 KB chunks and truncates out. Null arguments make the stream constructors
        // throw, and both streams are closed through the nested finally blocks.
        val fileInputStream = FileInputStream(`in`)
        try {
            val fileOutputStream = FileOutputStream(out)
            try {
                val buffer = ByteArray(4096)
                var length: Int
                while (fileInputStream.read(buffer).also { length = it } != -1) {
                    fileOutputStream.write(buffer, 0, length)
                }
                fileOutputStream.flush()
            } finally {
                fileOutputStream.close()
            }
        } finally {
            fileInputStream.close()
        }
    }
}
