/*
 * Declares TensorImage, whose only member is a private nested container class.
 */
package com.didi.aoe.extensions.support.image

class TensorImage {

    private class ImageContainer
}
