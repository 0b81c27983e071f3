/*
 * Serves as the base for settings screens: it catches the back key, logs a page-show event and
 * turns each tapped SettingItem into an action chosen by its cmdId. Page changes build an Intent
 * naming a target class and pass it to the business context's navigation; web links start
 * WebActivity with coordinates appended. Feedback is fetched asynchronously, and a missing title,
 * a failed request or an exception opens the market instead. The companion's static helpers open
 * the permission page or the common-address picker from any BusinessContext.
 */
package com.zenvinia.sdk.sidebar.setup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.View.OnKeyListener
import com.didi.sdk.address.address.entity.Address
import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.didichuxing.foundation.rpc.RpcService
import com.didichuxing.upgrade.sdk.UpgradeSDK
import com.zenvinia.rider.R
import com.zenvinia.sdk.KFConst
import com.zenvinia.sdk.app.BusinessContext
import com.zenvinia.sdk.app.BusinessContextManager
import com.zenvinia.sdk.app.TheOneTravelPath
import com.zenvinia.sdk.component.express.ExpressShareStore
import com.zenvinia.sdk.component.protocol.ComponentLoadUtil
import com.zenvinia.sdk.component.protocol.IAccountComponent
import com.zenvinia.sdk.home.model.BusinessInfo
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore
import com.zenvinia.sdk.map.Location
import com.zenvinia.sdk.map.LocationPerformer
import com.zenvinia.sdk.misconfig.store.MisConfigStore
import com.zenvinia.sdk.sidebar.setup.feedback.FeedbackRequest
import com.zenvinia.sdk.sidebar.setup.feedback.FeedbackResponse
import com.zenvinia.sdk.sidebar.setup.model.CommonAddressCallbackImp
import com.zenvinia.sdk.sidebar.setup.setting.PermissionSettingFragment
import com.zenvinia.sdk.sidebar.util.SignUtil
import com.zenvinia.sdk.util.KFOmegaHelper
import com.zenvinia.sdk.util.UpgradeManager
import com.zenvinia.sdk.util.nation.NationTypeUtil
import com.zenvinia.sdk.webview.WebActivity
import com.zenvinia.sdk.webview.WebViewModel
import com.sdk.address.DidiAddressApiFactory
import com.sdk.address.IDidiAddressApi
import com.sdk.address.address.AddressException
import com.sdk.poibase.AddressParam
import com.sdk.poibase.model.RpcPoiBaseInfo
import java.io.IOException

abstract class AbsSettingFragment : BaseSetupFragment(), TheOneTravelPath {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back-key handling is set up right after the view exists, then the page-show event is
        // logged.
        onLogoutClicked(view)
        KFOmegaHelper.trackEvent("kf_setting_pg_sw")
    }

    /**
     * Despite its name, this installs back-key handling: the root view is made focusable in touch
     * mode and given focus so that key events reach its listener.
     */
    private fun onLogoutClicked(view: View) {
        view.isFocusableInTouchMode = true
        view.requestFocus()
        view.setOnKeyListener(object : OnKeyListener {
            override fun onKey(view1: View?, keyCode: Int, keyEvent: KeyEvent?): Boolean {
                // Back is consumed on both key-down and key-up, so the default back behaviour
                // never runs; navigateBack is called once, on ACTION_UP only. Other keys return
                // false and pass through.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (keyEvent?.action == KeyEvent.ACTION_UP) navigateBack()
                    return true
                }
                return false
            }
        })
    }

    final override fun onItemAction(settingItem: SettingItem) {
        // The item's title is logged as setting_id; any cmdId not listed below falls to the else
        // branch and opens the item's link.
        KFOmegaHelper.trackEvent("kf_setting_settingItem_ck", mapOf("setting_id" to settingItem.title))
        when (settingItem.cmdId) {
            SettingCommand.ACCOUNT -> {
                val component = ComponentLoadUtil.loadService(IAccountComponent::class.java)
                // The account page opens only when the component loads and returns a fragment;
                // that fragment's class becomes the Intent target.
                if (component?.getAccountFragment() != null) {
                    navigateToPage(component.getAccountFragment().javaClass)
                }
            }
            SettingCommand.NOTIFICATION -> navigateToPage(NotificationSettingFragment::class.java)
            SettingCommand.ABOUT -> navigateToPage(AboutFragment::class.java)
            SettingCommand.UPDATE -> {
                // With no current business context, info stays null and is still passed to
                // checkUpgrade.
                val info: BusinessInfo? = if (BusinessContextManager.getInstance()
                        .curBusinessContext != null
                ) {
                    BusinessContextManager.getInstance().curBusinessContext.businessInfo
                } else {
                    null
                }
                val sdk: UpgradeSDK? =
                    UpgradeManager.getInstance().checkUpgrade(activity, info)
                // The immediate check runs only when checkUpgrade returned an SDK instance.
                sdk?.checkUpgradeNow(activity, true)
            }
            SettingCommand.FEEDBACK -> preGotoFeedback()
            SettingCommand.LAW, SettingCommand.PRIVACY -> openWebPage(
                settingItem.title,
                settingItem.link
            )
            SettingCommand.PERMISSION_SETTING -> navigateToPage(PermissionSettingFragment::class.java)
            SettingCommand.ADDRESS -> {
                // Uses the fragment's own business context with the companion's static picker.
                showAddressPicker(businessContext)
            }
            SettingCommand.PRICE_RULE -> openWebPage(settingItem.title, settingItem.link)
            SettingCommand.PASSENGER_RULE -> openWebPage(settingItem.title, settingItem.link)
            SettingCommand.PAYMENT_SIGN -> {
                SignUtil.sign(getBusinessContext().context)
            }
            else -> openWebPage(settingItem.title, settingItem.link)
        }
    }

    private fun preGotoFeedback() {
        // Returns without action when the fragment has no activity.
        try {
            val activity = activity ?: return
            FeedbackRequest.fetchFeedbackInfo(activity, object : RpcService.Callback<FeedbackResponse> {
                override fun onSuccess(o: FeedbackResponse?) {
                    // A null response also reaches the market fallback through
                    // handleFeedbackResponse.
                    handleFeedbackResponse(o as FeedbackResponse?)
                }

                override fun onFailure(e: IOException?) {
                    FeedbackRequest.openMarket(activity)
                }

                // Shows the feedback dialog when a title is available, otherwise opens the market
                private fun handleFeedbackResponse(response: FeedbackResponse?) {
                    val data = response?.data
                    if (data == null || data.title == null) {
                        FeedbackRequest.openMarket(activity)
                    } else {
                        // The dialog's first action opens FeedbackFragment and its second opens
                        // the market.
                        FeedbackRequest.showDialog(
                            this@AbsSettingFragment,
                            data,
                            {
                                navigateToPage(FeedbackFragment::class.java)
                            },
                            { FeedbackRequest.openMarket(activity) })
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            // activity is read again here because the local val exists only inside the try block.
            activity?.let { FeedbackRequest.openMarket(it) }
        }
    }

    /**
     * c is used as the Intent's component class; the business context's navigation performs the
     * transition, so fragment classes work as targets.
     */
    private fun navigateToPage(c: Class<*>?) {
        val intent =
            Intent(getBusinessContext().getContext(), c)
        getBusinessContext().getNavigation()
            .transition(getBusinessContext(), intent)
    }

    private fun openWebPage(title: String?, url: String?) {
        // A null url opens nothing.
        val url = url ?: return
        val model = WebViewModel()
        model.url = url
        model.title = title
        val address: Address? = ExpressShareStore.getInstance().getAddress()
        val location: DIDILocation? = LocationPerformer.getInstance().location
        // A chosen address from ExpressShareStore wins over the current location; with neither,
        // customparams stays unset. Example: an address at 31.2, 121.5 gives
        // "&flat=31.2&flng=121.5".
        if (address == null) {
            if (location != null) {
                model.customparams =
                    "&flat=" + location.getLatitude() + "&flng=" + location.getLongitude()
            }
        } else {
            model.customparams =
                "&flat=" + address.getLatitude() + "&flng=" + address.getLongitude()
        }
        val intent: Intent =
            Intent(getBusinessContext().context, WebActivity::class.java)
        // The whole model travels under the "web_view_model" extra.
        intent.putExtra("web_view_model", model)
        getBusinessContext().context.startActivity(intent)
        // The slide animation is applied right after startActivity so that it covers this
        // transition.
        activity!!.overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
    }

    companion object {
        @JvmStatic
        fun showPermissionSetting(businessContext: BusinessContext) {
            // Works like navigateToPage but is static and takes the business context as an
            // argument.
            val intent = Intent(businessContext.context, PermissionSettingFragment::class.java)
            businessContext.getNavigation().transition(businessContext, intent)
        }

        @JvmStatic
        fun showAddressPicker(businessContext: BusinessContext) {
            val mMapType: String
            val param = AddressParam<Any?, Any?>()
            param.getUserInfoCallback = UserInfoCallback()
            val map = businessContext.getMap()
            // The map type is the current map vendor's string form, while the coordinate type is
            // fixed to the MAPTYPE_SOSO string.
            mMapType = map.getMapVendor().toString()
            param.mapType = mMapType
            param.coordinate_type = NationTypeUtil.MapType.MAPTYPE_SOSO.getMapTypeString()
            param.showSelectCity = true
            param.requester_type = "1"
            param.productid = 430
            param.accKey = "YOUR_ACC_KEY"
            param.accessKeyId = KFConst.ACCESS_KEY_ID.toInt()
            param.city_id = MisConfigStore.getInstance().cityId
            // The departure time is the current epoch time in milliseconds, as a string.
            param.departure_time = "" + System.currentTimeMillis().toString()
            val location: DIDILocation? = Location.getLastLocation(businessContext.context)
            // The current address is set only when a last location is known; city id and name come
            // from the reverse-location store, not from the location itself.
            if (location != null) {
                param.currentAddress = RpcPoiBaseInfo()
                param.currentAddress.lat = location.latitude
                param.currentAddress.lng = location.longitude
                param.currentAddress.city_id = ReverseLocationStore.getsInstance().cityId
                param.currentAddress.city_name = ReverseLocationStore.getsInstance().cityName
            }
            // The target shares the same object as the current address, so it is also null when
            // there is no location.
            param.targetAddress = param.currentAddress
            param.commonAddressCallback = CommonAddressCallbackImp()
            try {
                val api: IDidiAddressApi =
                    DidiAddressApiFactory.createApi(businessContext.context)
                // The context must be an Activity for this cast; an AddressException is only
                // printed, so the picker then simply does not appear.
                api.openCommonAddress(businessContext.context as Activity, param, 1)
            } catch (e: AddressException) {
                e.printStackTrace()
            }
        }
    }
}
