/*
 * A class that cannot be instantiated and has only an empty companion object.
 */
package com.didi.aoe.extensions.support.image

class ImageConversions private constructor() {
    companion object
}
