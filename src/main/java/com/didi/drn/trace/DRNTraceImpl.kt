/*
 * Implements ITrace by forwarding logs to Logger, events to Omega.trackEvent, and toggle and
 * experiment reads to Apollo. The experiment getters return the caller's default unless the toggle
 * exists and is allowed. hitGroup returns an empty string when the toggle is off or has no
 * experiment.
 */
package com.didi.drn.trace

import com.didi.drn.util.Logger
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.omega.sdk.Omega
import com.facebook.drn.api.ITrace

internal class DRNTraceImpl : ITrace {
    override fun log(tag: String, msg: String) {
        Logger.log(tag, msg)
    }

    override fun logWithStackTrace(tag: String, msg: String) {
        Logger.logWithStackTrace(tag, msg)
    }

    override fun getApolloStatus(key: String, defaultStatus: Boolean): Boolean {
        return Apollo.getToggle(key, defaultStatus).allow()
    }

    override fun trace(eventId: String, attrs: Map<String, Any?>) {
        Omega.trackEvent(eventId, attrs)
    }

    override fun getApolloExperimentIntValue(toggleKey: String, paramKey: String, defaultExperimentValue: Int): Int {
        val apolloToggle = Apollo.getToggle(toggleKey)
        // Comparing with true treats a null toggle the same as one that is not allowed.
        return if (apolloToggle?.allow() == true) {
            // The non-null assertion throws NullPointerException if getParam returns null, and the
            // exception propagates to the caller.
            apolloToggle.experiment.getParam(paramKey, defaultExperimentValue)!!
        } else {
            defaultExperimentValue
        }
    }

    override fun getApolloExperimentStringValue(toggleKey: String, paramKey: String, defaultExperimentValue: String): String {
        val apolloToggle = Apollo.getToggle(toggleKey)
        return if (apolloToggle?.allow() == true) {
            apolloToggle.experiment.getParam(paramKey, defaultExperimentValue)!!
        } else {
            defaultExperimentValue
        }
    }

    override fun hitGroup(toggleKey: String): String {
        val apolloToggle = Apollo.getToggle(toggleKey)
        // Unlike the value getters, this also checks that experiment is non-null before reading
        // hitGroup.
        return if (apolloToggle?.allow() == true && apolloToggle.experiment != null) {
            apolloToggle.experiment.hitGroup
        } else {
            ""
        }
    }
}
