/*
 * Holds tensor data in a direct ByteBuffer in native byte order. The buffer is sized from a
 * shape's element count times the width each subclass reports in typeSize, and construction
 * already allocates for shape {1}, so a new buffer holds one element.
 */
package com.didi.aoe.extensions.support.tensor.buffer

import java.nio.ByteBuffer
import java.nio.ByteOrder

import kotlin.jvm.JvmStatic

abstract class TensorBuffer(){

    protected lateinit var buffer: ByteBuffer

    protected lateinit var shape: IntArray

    private val initialized: Boolean

    private var flatSize = -1

    init {
        this.initialized = true
        allocate(intArrayOf(1))
    }

    private fun allocate(newShape: IntArray) {
        val newFlatSize = getFlatSize(newShape)
        // Keeps the current buffer when the element count is unchanged; flatSize starts at -1, so
        // the first call always allocates.
        if (flatSize == newFlatSize) {
            return
        }
        flatSize = newFlatSize
        shape = newShape.copyOf()

        // Element count times element width, e.g. shape {2, 3} with 4-byte elements gives 24
        // bytes.
        buffer = ByteBuffer.allocateDirect(flatSize * typeSize())
        buffer.order(ByteOrder.nativeOrder())
    }

    abstract fun typeSize():Int

    companion object {
        /**
         * Calculates number of elements in a FixedSize tensor. For example, if shape = {2, 3},
         * getFlatSize will return 6.
         *
         * @param shape The shape of the tensor.
         */
        @JvmStatic
        fun getFlatSize(shape: IntArray): Int {
            // An empty shape yields 1, and any zero dimension yields 0.
            var prod = 1
            for (s in shape) {
                prod *= s
            }
            return prod
        }
    }
}
