package com.didi.aoe.extensions.support.image

import com.didi.aoe.extensions.support.common.Operator

/**
 * An operator applied to a TensorImage.
 */
interface ImageOperator : Operator<TensorImage>
