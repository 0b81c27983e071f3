/*
 * A tensor buffer whose element width is the FLOAT32 data type's byte size.
 */
package com.didi.aoe.extensions.support.tensor.buffer

import com.didi.aoe.extensions.support.common.DataType

class TensorBufferFloat(): TensorBuffer() {

    override fun typeSize() = DataType.FLOAT32.byteSize()

}
