/*
 * A tensor buffer whose element width comes from the UINT8 data type's byte size.
 */
package com.didi.aoe.extensions.support.tensor.buffer

import com.didi.aoe.extensions.support.common.DataType

class TensorBufferUint8(): TensorBuffer() {

    override fun typeSize(): Int {
        return DataType.UINT8.byteSize()
    }
}
