/*
 * Narrows the sequential processor and its builder to TensorBuffer values; neither class adds
 * members or behavior.
 */
package com.didi.aoe.extensions.support.tensor

import com.didi.aoe.extensions.support.common.SequentialProcessor
import com.didi.aoe.extensions.support.tensor.buffer.TensorBuffer

class TensorProcessor: SequentialProcessor<TensorBuffer>() {

    class Builder : SequentialProcessor.Builder<TensorBuffer>() {


    }
}
