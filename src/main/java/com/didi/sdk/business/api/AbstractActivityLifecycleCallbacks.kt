/*
 * Abstract base that leaves every Application.ActivityLifecycleCallbacks method for subclasses to
 * implement.
 */
package com.didi.sdk.business.api

import android.app.Application

abstract class AbstractActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks
