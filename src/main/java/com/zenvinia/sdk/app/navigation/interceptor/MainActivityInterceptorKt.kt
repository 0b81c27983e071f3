package com.zenvinia.sdk.app.navigation.interceptor

/**
 * DRouter route key used to signal that MainActivity's fragments resumed; MainActivityInterceptor
 * waits on it.
 */
const val PATH_MAIN_ACTIVITY_ON_RESUME_FRAGMENTS = "/mainActivity/onResumeFragments"
