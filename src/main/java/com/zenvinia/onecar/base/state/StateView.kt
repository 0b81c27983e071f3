/*
 * Base view that emits intents as an Observable and renders a possibly null component state.
 */
package com.zenvinia.onecar.base.state

import com.zenvinia.onecar.base.IView

import io.reactivex.Observable

abstract class StateView<ComponentIntent, ComponentState> : IView {

    abstract fun getIntents(): Observable<ComponentIntent>

    abstract fun renderState(state: ComponentState?)
}
