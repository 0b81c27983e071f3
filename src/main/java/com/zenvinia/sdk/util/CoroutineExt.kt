/*
 * Extension functions that start a coroutine from a Fragment or FragmentActivity only while that
 * host is still usable, and return null instead of a Job otherwise. The scopes are ViewModels
 * fetched through ViewModelProviders, so repeated lookups on the same host reuse one instance that
 * lives as long as the host's ViewModel store. The autoDispose overloads wrap an existing Job
 * together with a View or Lifecycle, and launchAutoDispose launches in any scope and wraps the new
 * Job with the given Lifecycle straight away.
 */
package com.zenvinia.sdk.util

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProviders
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * 在 Fragment 可用时才激活协程
 */
fun Fragment.launch(block: suspend CoroutineScope.() -> Unit): Job? {
    // A fragment that is not added, is detached, or is being removed gets no coroutine, so callers
    // must handle the null result.
    return if (this.isAdded && !this.isDetached && !this.isRemoving) {
        mainScope.launch {
            block()
        }
    } else null
}

/**
 * 默认的 MainScope
 */
val Fragment.mainScope: CoroutineScope
    get() = ViewModelProviders.of(this).get(MainViewModelCoroutineScope::class.java)

/**
 * 默认的 DefaultScope
 */
val Fragment.defaultScope: CoroutineScope
    get() = ViewModelProviders.of(this).get(DefaultViewModelCoroutineScope::class.java)

/**
 * 在 Fragment 可用时才激活协程
 */
fun Fragment.launchDefault(block: suspend CoroutineScope.() -> Unit): Job? {
    // Same availability check as launch, but the block runs in the DefaultViewModelCoroutineScope.
    return if (this.isAdded && !this.isDetached && !this.isRemoving) {
        defaultScope.launch {
            block()
        }
    } else null
}

/**
 * 在 Fragment 可用时才激活协程(并捕获异常)
 */
fun Fragment.launchDefaultCatching(block: suspend CoroutineScope.() -> Unit): Job? {
    return if (this.isAdded && !this.isDetached && !this.isRemoving) {
        defaultScope.launch {
            // An exception thrown by block is caught and discarded here, so it never propagates to
            // the scope and nothing reports the failure.
            runCatching { block() }
        }
    } else null
}

/**
 * 在 Activity 可用时才激活协程
 */
fun FragmentActivity.launch(block: suspend CoroutineScope.() -> Unit): Job? {
    // Only isDestroyed is checked, so an activity that is finishing but not yet destroyed still
    // gets a coroutine.
    return if (this.isDestroyed) {
        null
    } else {
        mainScope.launch {
            block()
        }
    }
}

/**
 * 在 Activity 可用时才激活协程
 */
fun FragmentActivity.launchDefault(block: suspend CoroutineScope.() -> Unit): Job? {
    return if (this.isDestroyed) {
        null
    } else {
        defaultScope.launch {
            block()
        }
    }
}

/**
 * 默认的 MainScope
 */
val FragmentActivity.mainScope: CoroutineScope
    get() = ViewModelProviders.of(this).get(MainViewModelCoroutineScope::class.java)

/**
 * 默认的 DefaultScope
 */
val FragmentActivity.defaultScope: CoroutineScope
    get() = ViewModelProviders.of(this).get(DefaultViewModelCoroutineScope::class.java)

/**
 * 绑定 View 自动取消
 */
fun Job.autoDispose(view: View) = ViewAutoDisposableJob(view, this)

/**
 * 绑定 Fragment 自动取消
 */
fun Job.autoDispose(fragment: Fragment) = LifecycleAutoDisposableJob(fragment.lifecycle, this)

/**
 * 绑定 Activity 自动取消
 */
fun Job.autoDispose(activity: FragmentActivity) = LifecycleAutoDisposableJob(activity.lifecycle, this)

/**
 * 绑定 Lifecycle 自动取消
 */
fun Job.autoDispose(lifecycle: Lifecycle) = LifecycleAutoDisposableJob(lifecycle, this)

/**
 * 指定 Lifecycle 自动取消
 */
fun CoroutineScope.launchAutoDispose(lifecycle: Lifecycle,
                                     context: CoroutineContext = EmptyCoroutineContext,
                                     start: CoroutineStart = CoroutineStart.DEFAULT,
                                     block: suspend CoroutineScope.() -> Unit
): Job = launch(context, start, block).autoDispose(lifecycle)
