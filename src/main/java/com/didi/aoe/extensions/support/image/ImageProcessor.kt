/*
 * Narrows the sequential processor and its builder to TensorImage values and adds no members of
 * its own.
 */
package com.didi.aoe.extensions.support.image

import com.didi.aoe.extensions.support.common.SequentialProcessor

class ImageProcessor: SequentialProcessor<TensorImage>() {

    class Builder : SequentialProcessor.Builder<TensorImage>() {


    }
}
