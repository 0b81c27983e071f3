package com.didichuxing.pkg.download.tools

import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.charset.Charset
import kotlin.math.max

internal object StreamUtils {
    val EMPTY_BYTES = ByteArray(0)
    const val DEFAULT_BUFFER_SIZE = 1024 * 8

    internal fun closeQuietly(c: Closeable?) {
        if (c == null) {
            return
        }
        // Swallows any Exception from close, broader than flushAndCloseStream, which catches only
        // IOException.
        try {
            c.close()
        } catch (ignore: Exception) {
        }
    }

    @Throws(IOException::class)
    internal fun copyStream(
        input: InputStream, output: OutputStream, buffer: ByteArray?
    ) {
        if (buffer != null) {
            while (true) {
                val count = input.read(buffer)
                if (count == -1) {
                    return
                }
                output.write(buffer, 0, count)
            }
        } else {
            // A null buffer falls back to a fresh 8 KiB buffer.
            copyStream(input, output, DEFAULT_BUFFER_SIZE)
        }
    }

    @JvmOverloads
    @Throws(IOException::class)
    internal fun copyStream(input: InputStream, output: OutputStream, bufferSize: Int = DEFAULT_BUFFER_SIZE) {
        // bufferSize must be positive. With a zero-length array, read returns 0 and the loop never
        // reaches -1.
        val count = ByteArray(bufferSize)
        while (true) {
            val n = input.read(count)
            if (n == -1) {
                return
            }
            output.write(count, 0, n)
        }
    }

    /**
     * @param input                InputStream for data. The stream must always be non-null. If the length is known,
     * it is recommended to wrap the this stream with a [BufferedInputStream],
     * passing a proper buffer size.
     * @param estimatedSize        The expected length of the stream. The value should be non-negative.
     * The behaviour with negative value is undefined. The length is used to create
     * a [ByteArrayOutputStream] optimal for storing data of such length. If the actual
     * length of data differ, this method will either allocate more memory or not use
     * all allocated bytes.
     * @return self-contained copy of [ByteArray]
     */
    @JvmOverloads
    @Throws(IOException::class)
    internal fun copyStreamToByteArray(input: InputStream, estimatedSize: Int = input.available()): ByteArray {
        // A negative estimate is clamped to 0. available() is only a hint, and the array grows
        // past it as needed.
        val baos = OptimizedByteArrayOutputStream(max(0, estimatedSize))
        copyStream(input, baos)
        return baos.toByteArray()
    }

    /**
     * @param input                InputStream for data. The stream must always be non-null. If the length is known,
     * it is recommended to wrap the this stream with a [BufferedInputStream],
     * passing a proper buffer size.
     * @param approxStringLength   The expected length of the stream in bytes. The value should be non-negative.
     * The behaviour with negative value is undefined. The length is used to create
     * a [ByteArrayOutputStream] optimal for storing data of such length. If the actual
     * length of data differ, this method will either allocate more memory or not use
     * all allocated bytes.
     * @param charsetName          Desirable charset of the resulting string
     * @return a [String] created by decoding data from the `input` using the provided
     * `charsetName`
     */
    @JvmOverloads
    @Throws(IOException::class)
    internal fun copyStreamToString(
        input: InputStream, approxStringLength: Int = input.available(), charsetName: String = "UTF-8"
    ): String {
        val baos = OptimizedByteArrayOutputStream(max(0, approxStringLength))
        // The read chunk matches the expected length, so a stream of known size is read in few
        // calls. A zero or negative estimate falls back to 8 KiB, so the buffer is never empty.
        copyStream(input, baos, if (approxStringLength <= 0) DEFAULT_BUFFER_SIZE else approxStringLength)
        // Decodes straight from the internal array up to size(), skipping the copy toByteArray()
        // would make. Bytes past size() are spare capacity, not data.
        return String(baos.buffer, 0, baos.size(), Charset.forName(charsetName))
    }

    /**
     * This is an optimized way of converting an [InputStream] into a byte[]. A standard implementation ends up
     * doing two array copies and consume double the memory, however, this implementation leverages the visibility
     * of the [ByteArrayOutputStream.buf] field and eliminates the need for creating a second
     * array, reducing GC overhead.
     */
    internal class OptimizedByteArrayOutputStream constructor(initialSize: Int) : ByteArrayOutputStream(initialSize) {

        /**
         * Exposes the live internal array. Its length is the capacity, so only the first size()
         * bytes hold data.
         */
        val buffer: ByteArray get() = buf

        @Synchronized
        override fun toByteArray(): ByteArray {
            // Returns the stream's own array uncopied only when it is exactly full. The caller
            // then shares that array, so calling reset() and writing again would overwrite the
            // returned bytes.
            return if (count == buf.size) buf else super.toByteArray()
        }
    }


    /***
     * 刷新并关闭一个output stream。捕捉其中的[IOException]并忽略
     */
    internal fun flushAndCloseStream(outStream: OutputStream?) {
        // close is still attempted when flush fails. Only IOException is swallowed; other
        // exceptions propagate.
        if (outStream != null) {
            try {
                outStream.flush()
            } catch (ignore: IOException) {

            }
            try {
                outStream.close()
            } catch (ignore: IOException) {

            }
        }
    }
}
