/*
 * Presenter half of the state pattern: handleIntent takes view intents, emitState pushes states
 * into a PublishSubject that observeState exposes, and observeAction routes LiveDataBus actions to
 * onAction.
 */
package com.zenvinia.onecar.base.compstate

import android.content.Context

import androidx.lifecycle.Observer

import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.base.IView
import com.zenvinia.onecar.base.livedata.LiveDataBus

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * 用于实现State的Presenter
 **/
abstract class StatePresenter<ComponentIntent, ComponentState>(mCompParams: ComponentParams) :
    IPresenter<IView>((mCompParams.activity as Context)) {

    val compParams: ComponentParams = mCompParams

    /**
     * A PublishSubject passes on only states emitted after a subscriber joins; earlier ones are
     * lost.
     */
    private var stateSubject: PublishSubject<in ComponentState?> = PublishSubject.create()

    private val mObserver: Observer<ComponentAction> by lazy {
        Observer { action -> onAction(action) }
    }

    fun emitState(state: ComponentState) {
        // The !! throws for a null state, so only non-null states reach observers.
        stateSubject.onNext(state!!)
    }

    fun <T : ComponentAction> observeAction(action: Class<T>) {
        // With no fragment in compParams nothing is observed; otherwise observation ends with the
        // fragment's lifecycle.
        compParams.fragment?.let {
            LiveDataBus.get().getChannel(action)
                .observe(it, mObserver)
        }
    }

    fun observeState(): Observable<in ComponentState?> = stateSubject

    abstract fun handleIntent(intent: ComponentIntent)

    override fun onPreDestroy() {
        super.onPreDestroy()
        // Completing the subject ends every observeState subscription, and later emitState calls
        // reach no one.
        stateSubject.onComplete()
    }

    open fun onAction(action: ComponentAction) {
        //do nothing
    }

}
