/*
 * Holds a version name constant for the video cache code.
 */
package com.didi.sdk.keyreport.media.mediaplayer.videocache

class BuildConfig {
    companion object {
      const val VERSION_NAME = "1.0"
    }
}
