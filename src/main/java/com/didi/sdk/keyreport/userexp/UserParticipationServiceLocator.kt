package com.didi.sdk.keyreport.userexp

import android.content.Context
import com.didi.sdk.keyreport.userexp.repository.UserEXPRepository

/**
 * Declares how to obtain the user participation repository for a context. Its companion lazily
 * creates one DefaultServiceLocator and returns that same instance on every later call.
 */
abstract class UserParticipationServiceLocator {

    abstract fun getUserParticipationServiceLocator(context: Context):UserEXPRepository

    companion object {
        private var instance: UserParticipationServiceLocator? = null

        fun instance(): UserParticipationServiceLocator {
            if (instance == null) {
                instance = DefaultServiceLocator()
            }
            return instance!!
        }
    }
}
