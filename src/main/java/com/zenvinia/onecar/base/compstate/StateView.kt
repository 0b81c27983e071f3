/*
 * View half of the state pattern: emitIntent pushes intents into a PublishSubject that handleState
 * exposes, and subclasses draw each state in render.
 */
package com.zenvinia.onecar.base.compstate

import com.zenvinia.onecar.base.IView

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * 用于实现State的View
 **/
abstract class StateView<ComponentIntent, ComponentState> : IView {
    private var intentSubject: PublishSubject<ComponentIntent> = PublishSubject.create()

    fun emitIntent(intent: ComponentIntent) {
        intentSubject.onNext(intent!!)
    }

    fun handleState(): Observable<ComponentIntent> = intentSubject

    abstract fun render(state: ComponentState?)
}
