/*
 * Starts pages for this module and controls which page-stack changes reach its root routing. The
 * root routing is built lazily on first use, either by startPage or by the pre-change listener.
 * startPage registers that listener, asks the routing for a fragment matching the scheme, then
 * sets its arguments. The listener checks each stack change and forwards only those that involve
 * one of this module's pages.
 */
package com.lorretro.djcar.common.router

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.didi.bird.base.QUPageFragment
import com.zenvinia.sdk.app.BusinessContextManager
import com.zenvinia.sdk.app.INavigation
import com.zenvinia.sdk.app.navigation.OneNavigation
import com.lorretro.djcar.business.common.const_.KFDJRouteScheme
import com.lorretro.djcar.business.root.KFDJRootBuilder
import com.lorretro.djcar.business.root.KFDJRootDependency
import com.lorretro.djcar.business.root.KFDJRootListener
import com.lorretro.djcar.business.root.KFDJRootRouting
import com.lorretro.djcar.common.util.KFDJLogUtil
import java.util.Locale

object KFDJManager {

    private val rootListener: KFDJRootListener = object : KFDJRootListener {

    }

    private val rootComponent: KFDJRootDependency = object : KFDJRootDependency {

    }

    /**
     * Built only once, on first access: the dependency must be injected before build, and initBird
     * runs before any caller gets the routing.
     */
    private val rootRouting: Lazy<KFDJRootRouting> = lazy {
        val builder = KFDJRootBuilder()
        builder.injectDependency(rootComponent)
        val newRouting = builder.build(rootListener)
        newRouting.initBird()
        newRouting
    }

    /**
     * Registered with the navigation by startPage, so it only sees changes after the first page
     * has been started through this manager.
     */
    val fragmentPreChangListener: INavigation.IFragmentPreChangeListener = object : INavigation.IFragmentPreChangeListener {
        override fun onPreChange(curFragment: Fragment?, targetFragment: Fragment?, isPopStack: Boolean) {
            KFDJLogUtil.i("QUManager:onPreChange curFragment:${curFragment?.javaClass?.simpleName} targetFragment:${targetFragment?.javaClass?.simpleName} isPopStack:$isPopStack")

            // Skips the change when neither page belongs to this module and a target exists; a
            // null target falls through to the next check.
            if (!isDJFragment(targetFragment) && !isDJFragment(curFragment) && targetFragment != null) {
                KFDJLogUtil.i("QUManager::onPreChange targetFra and current is not dj page on push flow, return out!")
                return
            }
            // On a push the target must be one of this module's pages. On a pop, the change is
            // forwarded when either page is one, or when the target is null. For example, popping
            // from a foreign page to null reaches the routing.
            if (!isPopStack && !isDJFragment(targetFragment)) {
                KFDJLogUtil.i("QUManager::onPreChange targetFra is not dj page, return out!")
                return
            }
            KFDJLogUtil.i("DJManager:onPreChange curFragment:${curFragment?.javaClass?.simpleName} targetFragment:${targetFragment?.javaClass?.simpleName} isPopStack:$isPopStack")
            rootRouting.value.interceptorPageStackChanged(curFragment, targetFragment, isPopStack)
        }

    }

    /**
     * Matches either by type or by the fragment tag, lowercased and looked up in the scheme list;
     * a null fragment fails the type test and passes a null tag to the lookup.
     */
    private fun isDJFragment(fragment: Fragment?): Boolean {
        return fragment is QUPageFragment<*> || KFDJRouteScheme.DJ_SCHEME_LIST.contains(fragment?.tag?.lowercase(Locale.getDefault()))
    }

    /**
     * Reads the page stack of whichever business context is current when it is called.
     */
    fun getAllFragmentInStack(): List<Fragment> {
        val navigation =
            BusinessContextManager.getInstance().curBusinessContext.navigation
        return navigation.pageStack
    }

    fun startPage(scheme: String, bundle: Bundle?): Fragment? {
        // The listener is registered on every call, before the fragment is requested.
        OneNavigation.registerFragmentPreChangeListener(fragmentPreChangListener)
        val fragment = rootRouting.value.provideFragmentByScheme(scheme, bundle)
        if (fragment == null) {
            KFDJLogUtil.i("QUManager fragment is null, scheme:$scheme")
            return null
        }
        // The scheme is written first, so a caller bundle with the same key overwrites it. The map
        // flag is written last, so it is true whatever the caller passed.
        val newBundle = Bundle()
        newBundle.putString("BUNDLE_KEY_FRAGMENT_NAME", scheme)
        if (bundle != null) {
            newBundle.putAll(bundle)
        }
        newBundle.putBoolean("BUNDLE_KEY_MAP_NEED", true)
        // Replaces any arguments the routing may already have set on the fragment.
        fragment.arguments = newBundle
        return fragment
    }
}
