/*
 * Declares the routing side of a page: the hosting QUPageFragment, presenter lifecycle hooks,
 * building a fragment from a scheme, and a hook for fragment stack changes.
 */
package com.didi.bird.base

import android.os.Bundle
import androidx.fragment.app.Fragment

interface QURouting {

    val pageFragment: QUPageFragment<*>?

    fun presenterViewDidLoad(isRecover: Boolean)

    fun presenterViewDidDisappear()

    fun presenterViewDidAppear()

    fun provideFragmentByScheme(scheme: String, bundle: Bundle?): Fragment?

    fun interceptorPageStackChanged(currFra: Fragment?, targetFra: Fragment?, isPopStack: Boolean)

}
