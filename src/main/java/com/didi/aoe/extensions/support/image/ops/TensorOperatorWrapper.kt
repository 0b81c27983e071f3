/*
 * Declares TensorOperatorWrapper as an ImageOperator with no members of its own.
 */
package com.didi.aoe.extensions.support.image.ops

import com.didi.aoe.extensions.support.image.ImageOperator

class TensorOperatorWrapper : ImageOperator
