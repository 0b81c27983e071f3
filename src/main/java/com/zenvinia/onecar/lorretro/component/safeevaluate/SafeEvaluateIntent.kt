/*
 * Intents for the safe evaluation component; a submission carries an optional rating and a list of
 * tags.
 */
package com.zenvinia.onecar.lorretro.component.safeevaluate

import com.zenvinia.onecar.base.compstate.ComponentIntent

sealed class SafeEvaluateIntent : ComponentIntent {
    data class SubmitIntent(
        val rating: Int?,
        val tags: List<String>
    ) : SafeEvaluateIntent()
}
