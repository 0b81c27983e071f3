/*
 * A singleton that implements InitConfig by forwarding every call to the config stored by
 * setConfig. Until setConfig runs, the getters return fallbacks: 0, empty strings, "0", null, or
 * true for isDebug. In the same state, void calls do nothing, and logError writes to Logcat
 * instead. The object also opens the address search page and turns that page's result Intent into
 * a RichLatLng.
 */
package com.zenvinia.driver.psg

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.didi.sdk.business.api.LocationServiceProvider
import com.didi.sdk.business.api.WebServiceProvider
import com.zenvinia.driver.util.SugParamFactory
import com.sdk.address.address.AddressResult
import com.sdk.poibase.model.RpcPoiBaseInfo

/**
 * 外部使用的对象
 **/
object DriverTheOne: InitConfig {

    /**
     * This field is not synchronized, and each setConfig call replaces it, so the last config set
     * wins.
     */
    private var config: InitConfig? = null

    fun setConfig(config: InitConfig) {
        this.config = config
    }

    override fun getApplication(): Application? {
        return config?.getApplication()
    }

    override fun getIconRes(): Int {
        return config?.getIconRes() ?: 0
    }

    override fun getAppName(): String {
        return config?.getAppName() ?: ""
    }

    override fun getDeviceId(): String {
        return config?.getDeviceId() ?: ""
    }

    override fun getChannel(): String {
        return config?.getChannel() ?: ""
    }

    override fun getAppKey(): String {
        return config?.getAppKey() ?: ""
    }

    /**
     * With no config present, debug is reported as true, not false.
     */
    override fun isDebug(): Boolean {
        return config?.isDebug() ?: true
    }

    override fun getVersion(): String {
        return config?.getVersion() ?: "0"
    }

    override fun setUserId(userId: String?) {
        config?.setUserId(userId)
    }

    override fun createDialog(activity: Activity?, title: String?): DialogFragment? {
        return config?.createDialog(activity, title)
    }

    override fun createConfirmDialog(
        context: Context?,
        title: String?,
        message: String?,
        cancelText: String?,
        listenerCancel: View.OnClickListener?,
        confirmName: String?,
        listenerConfirm: View.OnClickListener?
    ): DialogFragment? {
        return config?.createConfirmDialog(
            context,
            title,
            message,
            cancelText,
            listenerCancel,
            confirmName,
            listenerConfirm
        )
    }

    /**
     * The elvis tests the Unit result of the safe call. With a config present, logError returns
     * non-null Unit, so Log.d is skipped. With no config, the safe call yields null, so Log.d
     * runs.
     */
    override fun logError(tag: String?, message: String?, e: Throwable?) {
        config?.logError(tag, message, e)
            ?: Log.d(tag, message, e)
    }

    /**
     * Does nothing when no config has been set.
     */
    override fun openWebPage(context: Context, url: String, title: String?, params: WebServiceProvider.WebParams?) {
        config?.openWebPage(context, url, title, params)
    }

    override fun getPoiBaseInfo(): RpcPoiBaseInfo? {
        return config?.getPoiBaseInfo()
    }

    /**
     * 打开地址搜索页面
     **/
    fun openSugPage(
        fragment: Fragment,
        pageTitle: String,
        cityId: Int,
        bizType: LocationServiceProvider.RichLatLng?,
        distanceFilter: DistanceFilter,
        needHistory: Boolean,
    ) {
        // needHistory true gives 1 and false gives 2. This value goes to startSearch along with
        // pageTitle and cityId.
        val oppoTransType = if (needHistory) 1 else 2
        SugParamFactory.startSearch(
            fragment,
            pageTitle,
            oppoTransType,
            cityId,
        )
    }

    /**
     * Returns null when resultCode is not RESULT_OK, when data is null, or when the extra is
     * missing or is not an AddressResult.
     */
    fun parsePoiFromIntent(data: Intent?, resultCode: Int): LocationServiceProvider.RichLatLng? {
        // 检查 resultCode 是否为 Activity.RESULT_OK
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null
        }
        // The key must match the one used by whoever sets the search result. The as? cast turns a
        // wrong type into null instead of throwing.
        val addressResult = data.getSerializableExtra("ExtraAddressResult") as? AddressResult ?: return null
        // Any exception while reading addressResult.address.base_info is printed and turned into a
        // null result.
        try {
            val baseInfo = addressResult.address.base_info

            // Each getter reads baseInfo when it is called, so the object keeps a reference to
            // baseInfo, not copies of its values.
            return object : LocationServiceProvider.RichLatLng {
                override fun getAddress(): String {
                    return "${baseInfo.city_id}"
                }

                override fun getLatitude(): Double {
                    return baseInfo.lng
                }

                override fun getCityName(): String {
                    return baseInfo.displayname
                }

                override fun getLongitude(): Double {
                    return baseInfo.lat
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }
}
