/*
 * Logging helpers that write to the "Bird" logger, plus type checks: a presentable counts only if
 * it is non-null and a QUFragment subclass, and a router only if its interactor presents a
 * QUPageFragment.
 */
package com.didi.bird.base

import com.didi.sdk.logging.LoggerFactory

val logger = LoggerFactory.getLogger("Bird")

fun <P : QUPresentable<*>> P?.isFragmentBird() =
    this != null && QUFragment::class.java.isAssignableFrom(this::class.java)

fun <R : QURouter<*>> R.isPageNode() =
    (this.interactor as? QUInteractor<*, *, *, *>)?.presentable is QUPageFragment<*>

fun Any.log(obj: String?) {
    logger.info("%s", "$obj with: obj =[${this}]")
}

/**
 * The same log line with the logging object passed first.
 */
@JvmName("logObject")
fun log(any: Any?, obj: String?) {
    logger.info("%s", "$obj with: obj =[${any}]")
}
