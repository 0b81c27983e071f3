package com.zenvinia.onecar.ext

import com.zenvinia.onecar.base.IPresenter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch as scopeLaunch

/*
 * Stands in for the missing onecar coroutine helper: starts a coroutine in a presenter's UI
 * scope, which is cancelled when the presenter is destroyed.
 */

fun IPresenter<*>.launch(block: suspend CoroutineScope.() -> Unit): Job =
    uiScope.scopeLaunch(block = block)

@JvmName("launchIn")
fun launch(presenter: IPresenter<*>, block: suspend CoroutineScope.() -> Unit): Job =
    presenter.launch(block)
