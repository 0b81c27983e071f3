/*
 * Declares how to obtain the car circle repository for a context. Its companion hands out one
 * shared locator, created lazily as the CarCircleServiceLocator implementation.
 */
package com.didi.sdk.keyreport.userexp

import android.content.Context
import com.didi.sdk.keyreport.userexp.repository.UserExpCarCircleRepository

abstract class UserExpCarCircleServiceLocator  {

    abstract  fun getCarCircleServiceLocator(context: Context):UserExpCarCircleRepository
    companion object {
        private var instance: UserExpCarCircleServiceLocator? = null

        /**
         * The first call creates the locator and later calls return that same object. The field is
         * private, so the implementation cannot be swapped from outside.
         */
        fun instance(): UserExpCarCircleServiceLocator {
            if (instance == null) {
                instance = CarCircleServiceLocator()
            }
            return instance!!
        }
    }
}
