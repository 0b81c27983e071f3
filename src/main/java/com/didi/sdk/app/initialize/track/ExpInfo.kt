/*
 * Holds one task failure, which InitTrack.report serializes to JSON.
 */
package com.didi.sdk.app.initialize.track

import androidx.annotation.Keep

@Keep
class ExpInfo {
    var position = 0
    var message: String? = null
    var stackTrace: String? = null
    var taskName: String? = null
}
