/*
 * Routes the pages of one business flow through a lazily built root routing object. startPage
 * registers a navigation pre-change listener, asks the routing for a fragment by scheme, and fills
 * that fragment's arguments. The listener then filters every fragment change and forwards to the
 * routing's interceptor only those changes that involve flow pages. The routing is created on its
 * first use by either path.
 */
package com.lorretro.sfcar.business

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.didi.bird.base.QUPageFragment
import com.zenvinia.sdk.app.INavigation
import com.zenvinia.sdk.app.navigation.OneNavigation
import com.lorretro.sfcar.business.const_.KFSFCRouteScheme
import com.lorretro.sfcar.business.root.KFSFCRootBuilder
import com.lorretro.sfcar.business.root.KFSFCRootDependency
import com.lorretro.sfcar.business.root.KFSFCRootListener
import com.lorretro.sfcar.business.root.KFSFCRootRouting
import com.lorretro.sfcar.common.util.KFSFCLogUtil
import java.util.Locale

object KFSFCManager {

    private val rootListener = object : KFSFCRootListener {

    }

    private val rootComponent = object : KFSFCRootDependency {

    }

    /**
     * Built once, on first access: the builder gets the empty dependency, builds with the empty
     * listener, and runs initBird before the routing is returned.
     */
    private val rootRouting:KFSFCRootRouting by lazy {
        KFSFCRootBuilder().run {
            injectDependency(rootComponent)
            build(rootListener).also { it.initBird() }
        }
    }

    val fragmentPreChangListener: INavigation.IFragmentPreChangeListener = object :INavigation.IFragmentPreChangeListener{
        override fun onPreChange(
            curFragment: Fragment?,
            targetFragment: Fragment?,
            isPopStack: Boolean
        ) {
            KFSFCLogUtil.i("QUManager:onPreChange curFragment:${curFragment?.javaClass?.simpleName} targetFragment:${targetFragment?.javaClass?.simpleName} isPopStack:${isPopStack}")


            // 新旧页面都不是sfc页面时不处理
            if (!targetFragment.isSFCFragment() && !curFragment.isSFCFragment() && targetFragment != null) {
                KFSFCLogUtil.i("QUManager::onPreChange targetFra and current is not sfc page on push flow, return out!")
                return
            }

            // A push from a flow page to a non-flow page also stops here, while a pop back to a
            // non-flow page goes on to the routing.
            if (!isPopStack && !targetFragment.isSFCFragment()) {
                KFSFCLogUtil.i("QUManager::onPreChange targetFra is not sfc page, return out!")
                return
            }

            KFSFCLogUtil.i("SFCManager:onPreChange curFragment:${curFragment?.javaClass?.simpleName} targetFragment:${targetFragment?.javaClass?.simpleName} isPopStack:${isPopStack}")

            rootRouting.interceptorPageStackChanged(curFragment,targetFragment,isPopStack)


        }
    }


    private fun Fragment?.isSFCFragment(): Boolean {
        // A fragment counts as a flow page if it is any QUPageFragment, or if its lowercased tag
        // is in the scheme list.
        return (this is QUPageFragment<*>) || KFSFCRouteScheme.SFC_SCHEME_LIST.contains(this?.tag?.lowercase(Locale.getDefault()))
    }




    fun startPage(scheme:String, bundle: Bundle?): Fragment? {
        // Registration happens on every call, before the routing is first touched.
        OneNavigation.registerFragmentPreChangeListener(fragmentPreChangListener)
        rootRouting.provideFragmentByScheme(scheme, bundle)?.run {
            val fragmentArgs = Bundle()
            fragmentArgs.putString("BUNDLE_KEY_FRAGMENT_NAME", scheme)
            // Caller extras are copied after the name, so a caller key of the same name replaces
            // it; the map flag is written last and always ends up true.
            bundle?.run { fragmentArgs.putAll(this) }
            fragmentArgs.putBoolean("BUNDLE_KEY_MAP_NEED", true)
            // Replaces any arguments the fragment already had.
            arguments = fragmentArgs
            return this
        }
        KFSFCLogUtil.i("QUManager fragment is null, scheme:$scheme")
        return null
    }

}
