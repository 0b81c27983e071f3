/*
 * Reads two remote Apollo toggles: one gives a Boolean switch, the other a message string, with an
 * absent or disallowed toggle giving false or an empty string.
 */
package com.didi.address.util

import com.didichuxing.apollo.sdk.Apollo

object ApolloUtil {

    fun isSystemRestoreActivity(): Boolean {
        val toggle =
            Apollo.getToggle("self_driving_restore_navi_state_after_killed")
        return toggle?.takeIf { it.allow() }?.allow() ?: false
    }

    fun grayMapLawToast(): String? {
        val toggle = Apollo.getToggle("gray_map_law_toast")
        return if (toggle != null && toggle.allow()) {
            toggle.experiment.getParam("msg", "")
        } else {
            ""
        }
    }
}
