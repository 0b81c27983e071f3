/*
 * Shows an account-security screen with three rows (change password, change phone number, delete
 * account) and handles all their taps in onClick. onCreateView inflates the layout, sets the
 * title, makes the back button pop the business context's navigation stack, and registers the
 * fragment as the click listener for each row. Deleting an account opens a remotely configured web
 * page when a URL is available; otherwise it starts the login library's cancellation flow, whose
 * finish callback relaunches MainActivity. Each row tap is also sent as a tracking event tagged
 * with that row's label.
 */
package com.zenvinia.sdk.sidebar.setup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.didi.beatles.im.access.IMEngine
import com.didi.one.login.CoreLoginFacade
import com.didi.unifylogin.api.OneLoginFacade
import com.didi.unifylogin.listener.LoginListeners
import com.didi.commoninterfacelib.permission.TheOneBaseFragment
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.apollo.sdk.IToggle
import com.didichuxing.omega.sdk.Omega
import com.zenvinia.passenger.sdk.R
import com.zenvinia.sdk.app.BusinessContext
import com.zenvinia.sdk.app.IComponent
import com.zenvinia.sdk.app.MainActivity
import com.zenvinia.sdk.app.navigation.util.KFFrameNavigationUtil
import com.zenvinia.sdk.app.navigation.util.KFFrameNavigationWrapper
import com.zenvinia.sdk.util.LogUtil
import com.zenvinia.sdk.webview.WebActivity
import com.zenvinia.sdk.webview.WebViewModel
import com.zenvinia.sdk.widget.TitleBar

open class AccountSecurityFragment : TheOneBaseFragment(), IComponent, View.OnClickListener {
    /**
     * Set through setBusinessContext; while it is null, the safe calls make the back button do
     * nothing.
     */
    @JvmField
    var businessContext: BusinessContext? = null

    override fun onClick(view: View) {
        val finishListener: LoginListeners.CancelAccFinishListener
        // Event name used by the password and phone branches; the delete branch passes the same
        // text as a literal.
        val clickEvent = "kf_account_safe_item_ck"
        when (view.id) {
            R.id.layout_delete_account -> {
                val loginContext: Context? = CoreLoginFacade.a
                // The user id is read when the row is tapped and captured by the finish callback
                // below.
                val uid = OneLoginFacade.b.uid
                // The flow starts only while the fragment is attached, but the tracking call after
                // this block runs either way.
                if (isAdded) {
                    val toggle: IToggle = Apollo.a.b("kf_passenger_delete_account_config")
                    // Starts empty, so a toggle whose a() is false leads to the cancellation flow.
                    // A non-empty "url" parameter leads to the web page instead.
                    var accountUrl: String? = ""
                    if (toggle.a()) {
                        accountUrl = toggle.b().h("url", "")
                    }
                    // Without a configured H5 page, fall back to the login SDK's cancellation flow
                    if (TextUtils.isEmpty(accountUrl) || getContext() == null) {
                        val cancelContext = getContext()
                        // Runs once the login library reports the cancellation finished, with the
                        // activity hosting that flow. It calls IMEngine with the captured uid and,
                        // when OneLoginFacade.b.d() is true, calls OneLoginFacade.a.a. It then
                        // schedules the MainActivity relaunch.
                        finishListener = object : LoginListeners.CancelAccFinishListener {
                            override fun a(activity: Activity) {
                                IMEngine.h(this@AccountSecurityFragment.getContext())
                                    .c(uid)
                                val coreContext: Context? = CoreLoginFacade.a
                                if (OneLoginFacade.b.d()) {
                                    OneLoginFacade.a.a(CoreLoginFacade.a)
                                }
                                // Handler() without a looper binds to the looper of the thread
                                // running this callback. The relaunch runs 200 ms later.
                                Handler().postDelayed(object : Runnable {
                                    override fun run() {
                                        val intent = Intent(activity, MainActivity::class.java)
                                        // The relaunch intent carries this boolean extra set to
                                        // true, and it is started from the cancellation activity.
                                        intent.putExtra("logout_key_cancellation_account", true)
                                        activity.startActivity(intent)
                                    }
                                }, 200L)
                            }
                        }
                        // The string-array resource is handed over as a list before the flow
                        // starts on the next line.
                        OneLoginFacade.d.e(
                            listOf(*cancelContext!!.resources.getStringArray(R.array.login_array_cancel_account))
                        )
                        // Starts cancellation with the fragment's context and the listener defined
                        // above.
                        OneLoginFacade.a.f(cancelContext, finishListener)
                    } else {
                        val webContext = getContext()
                        // Chooses between the navigation framework and a plain WebActivity launch
                        // for the H5 page.
                        val flag: Boolean = KFFrameNavigationWrapper.useNavigationForH5
                        LogUtil.d("导航WrapperForH5：$flag, url=$accountUrl")
                        if (flag) {
                            KFFrameNavigationUtil.openPage(6, accountUrl, false)
                        } else {
                            // The URL travels to WebActivity inside a WebViewModel under the
                            // "web_view_model" extra.
                            val webViewModel = WebViewModel().apply { this.url = accountUrl }
                            val intent = Intent(webContext, WebActivity::class.java)
                            intent.putExtra("web_view_model", webViewModel)
                            webContext?.startActivity(intent)
                        }
                    }
                }
                Omega.trackEvent("kf_account_safe_item_ck", hashMapOf<String, Any>(
                    Pair("item_txt", getString(R.string.delete_account))
                ))
            }
            R.id.layout_modify_password -> {
                // Navigates by router URL, then tracks; the phone branch does the same two steps
                // in the opposite order.
                KFFrameNavigationWrapper.openUrl(getContext(), null, "kfhxztravel://router/page/changepwd")
                Omega.trackEvent(clickEvent, hashMapOf<String, Any>(
                    Pair("item_txt", getString(R.string.modify_password))
                ))
            }
            R.id.layout_modify_phone_num -> {
                Omega.trackEvent(clickEvent, hashMapOf<String, Any>(
                    Pair("item_txt", getString(R.string.modify_phone_num))
                ))
                KFFrameNavigationWrapper.openUrl(getContext(), null, "kfhxztravel://router/page/changephone")
            }
        }
    }

    final override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        // Inflated with no parent and attachToRoot false, so the fragment machinery attaches the
        // returned view itself.
        val inflate = layoutInflater.inflate(R.layout.v_account_security, null as ViewGroup?, false)
        val titleBar = inflate.findViewById<View>(R.id.title_bar) as TitleBar
        titleBar.setTitle(getString(R.string.account_security_title))
        titleBar.setOnBackClickListener { businessContext?.navigation?.popBackStack() }
        inflate.findViewById<View>(R.id.layout_modify_password).setOnClickListener(this)
        inflate.findViewById<View>(R.id.layout_modify_phone_num).setOnClickListener(this)
        inflate.findViewById<View>(R.id.layout_delete_account).setOnClickListener(this)
        return inflate
    }

    /**
     * Must be called before the back button can navigate, because the listener reads this field
     * when clicked.
     */
    final override fun setBusinessContext(businessContext: BusinessContext?) {
        this.businessContext = businessContext
    }

    // This component does not expose its business context.
    final override fun getBusinessContext(): BusinessContext {
        throw NullPointerException()
    }
}
