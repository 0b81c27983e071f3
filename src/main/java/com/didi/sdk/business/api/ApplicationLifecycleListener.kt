/*
 * Listener contract for application-level events, from attaching the base context through
 * creation, configuration and memory changes to process exit and termination, with each callback
 * receiving the ApplicationContext.
 */
package com.didi.sdk.business.api

import android.content.Context
import android.content.res.Configuration

interface ApplicationLifecycleListener {
    fun onAttachBaseContext(context: ApplicationContext, base: Context)

    fun onCreate(context: ApplicationContext)

    fun onConfigurationChanged(context: ApplicationContext, newConfig: Configuration)

    fun onLowMemory(context: ApplicationContext)

    fun onTrimMemory(context: ApplicationContext, level: Int)

    fun onProcessExit(context: ApplicationContext)

    fun onTerminate(context: ApplicationContext)
}
