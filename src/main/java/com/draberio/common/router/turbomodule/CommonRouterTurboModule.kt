/*
 * Exposes the router to JavaScript as a React Native TurboModule by implementing the generated
 * NativeDRNCommonRouterSpec. Each method hands its params and promise, unchanged, to the matching
 * DRNRouterProvider function, and the module keeps no state of its own.
 */
package com.draberio.common.router.turbomodule

import com.didi.drn.codegen.DRNCommonRouterPackage.NativeDRNCommonRouterSpec
import com.draberio.common.router.DRNRouterProvider
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap

class CommonRouterTurboModule(context: ReactApplicationContext) :
    NativeDRNCommonRouterSpec(context) {

    /**
     * Both arguments are nullable and are passed on without checks, so DRNRouterProvider must
     * handle null params or promise.
     */
    override fun navigateTo(params: ReadableMap?, promise: Promise?) {
        DRNRouterProvider.navigateTo(params, promise)
    }

    override fun redirectTo(params: ReadableMap?, promise: Promise?) {
        DRNRouterProvider.redirectTo(params, promise)
    }

    override fun pop(params: ReadableMap?, promise: Promise?) {
        DRNRouterProvider.pop(params, promise)
    }

    override fun setTopContainerKeyboardAvoiding(params: ReadableMap?, promise: Promise?) {
        DRNRouterProvider.setTopContainerKeyboardAvoiding(params, promise)
    }

    override fun disableSwipeBack(params: ReadableMap?, promise: Promise?) {
        DRNRouterProvider.disableSwipeBack(params, promise)
    }

    override fun popToPage(params: ReadableMap?, promise: Promise?) {
        DRNRouterProvider.popToPage(params, promise)
    }

    /**
     * The only synchronous call: it takes no promise and returns the provider's map directly to
     * JavaScript.
     */
    override fun getCurrentPages(params: ReadableMap?): WritableMap {
        return DRNRouterProvider.getCurrentPages(params)
    }
}
