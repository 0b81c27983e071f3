/*
 * Gives lifecycle listeners access to the running Android Application instance.
 */
package com.didi.sdk.business.api

import android.app.Application

interface ApplicationContext {
    val application: Application
}
