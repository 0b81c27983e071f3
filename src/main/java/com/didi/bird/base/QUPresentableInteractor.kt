package com.didi.bird.base

/**
 * Base class for Interactor business logic that can be paired with almost any arbitrary
 * [QUPresentable].
 */
open class QUPresentableInteractor(
    val presenter: QUPresentable<*>,
    listener : QUPresentableListener,
    quDependency: QUDependency
) : QUInteractor<QUPresentable<*>, QURoutable, QUListener, QUDependency>(null, presenter, quDependency)
