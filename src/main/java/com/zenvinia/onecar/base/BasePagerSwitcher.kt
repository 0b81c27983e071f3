package com.zenvinia.onecar.base

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.zenvinia.sdk.app.BusinessContext
import com.zenvinia.sdk.app.IComponent
import com.zenvinia.sdk.app.INavigation

/**
 * Page switcher of one component page: opens sub pages and pops back through the navigation of the
 * page's business context; intents for other activities start from the page itself.
 */
class BasePagerSwitcher(
    private val businessContext: BusinessContext?,
    private val fragment: Fragment
) : IPageSwitcher {

    private val navigation: INavigation?
        get() = businessContext?.navigation

    override fun getTopFragment(): Fragment? {
        return navigation?.topFragment
    }

    override fun switchTo(toFragmentCls: Class<out Fragment>, bundle: Bundle?): Boolean {
        val navigation = navigation ?: return false
        val page = try {
            toFragmentCls.newInstance()
        } catch (e: Exception) {
            return false
        }
        if (bundle != null) {
            page.arguments = Bundle(bundle)
        }
        if (page is IComponent && businessContext != null) {
            page.setBusinessContext(businessContext)
        }
        val intent = Intent()
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        navigation.startPage(intent, page, INavigation.TransactionAnimation.DEFAULT)
        return true
    }

    override fun switchToPage(url: String?, flag: Int, bundle: Bundle?): Boolean {
        val navigation = navigation ?: return false
        if (url.isNullOrEmpty()) {
            return false
        }
        val intent = Intent()
        intent.data = Uri.parse(url)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        navigation.transition(businessContext, intent)
        return true
    }

    override fun popBack(bundle: Bundle?): Boolean {
        val navigation = navigation ?: return false
        navigation.popBackStack(bundle)
        return true
    }

    override fun popToRoot(bundle: Bundle?): Boolean {
        val navigation = navigation ?: return false
        // flag 2: pop every entry; the home is no back-stack entry
        navigation.popBackStack(2, bundle)
        return true
    }

    override fun startIntent(intent: Intent, requestCode: Int, options: Bundle?) {
        if (!fragment.isAdded) {
            return
        }
        if (requestCode >= 0) {
            fragment.startActivityForResult(intent, requestCode, options)
        } else {
            fragment.startActivity(intent, options)
        }
    }
}
