/*
 * Fetches A/B experiment values from the server and keeps the latest result in memory for the rest
 * of the app to read. requestAllApolloData builds one JSON body holding a homepage query, plus a
 * pick-up time query only while the user is logged in, and sends it with the login token. On
 * success, the response data replaces experimentModel. Until a response arrives, the readers
 * return their defaults: false, 0 or null. Calls made within 1000 ms of the last accepted call are
 * dropped.
 */
package com.zenvinia.onecar.lorretro.template.home.experiment.helper

import android.text.TextUtils
import com.didi.one.login.CoreLoginFacade
import com.didi.sdk.util.SystemUtil
import com.didi.unifylogin.api.OneLoginFacade
import com.zenvinia.onecar.lorretro.net.refactor.repository.KFPreSaleApiRepository
import com.zenvinia.onecar.lorretro.template.home.experiment.model.KFAllApolloExperimentModel
import com.zenvinia.onecar.lorretro.template.home.experiment.model.KFAllApolloExperimentResponse
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.KFConst
import com.zenvinia.travel.psnger.common.net.base.BaseRequest
import com.zenvinia.travel.psnger.common.net.base.ResponseListener
import org.json.JSONArray
import org.json.JSONObject

object KFAllApolloHelper {

    /**
     * Null until the first successful response; each success overwrites it, and a null data field
     * clears it.
     */
    private var experimentModel: KFAllApolloExperimentModel? = null
    /**
     * Time in ms of the last accepted request; starting at 0 lets the first call always pass the
     * throttle.
     */
    private var lastRequestTime: Long = 0

    /**
     * Produces {"params": {...}, "apollo_type": "abtest", "get_params": ["experiment"]}, where
     * get_params names the keys the server should return.
     */
    private fun buildHomepageParams(): JSONObject {
        val root = JSONObject()
        val params = JSONObject()
        val getParams = JSONArray()

        params.put("access_key_id", KFConst.ACCESS_KEY_ID)
        params.put("app_version", SystemUtil.getVersionName())
        params.put("city_id", BaseRequest.getLocationCityId())

        getParams.put("experiment")

        root.put("params", params)
        root.put("apollo_type", "abtest")
        root.put("get_params", getParams)
        return root
    }

    /**
     * Returns null when logged out, so requestAllApolloData leaves out the pick_up_time_exp_v2
     * key; the requested keys match the fields of KFPickUpParamsData.
     */
    private fun buildPickUpTimeParams(): JSONObject? {
        if (!OneLoginFacade.getStore().isLoginNow) {
            return null
        }
        val root = JSONObject()
        val params = JSONObject()
        val getParams = JSONArray()
        params.put("access_key_id", KFConst.ACCESS_KEY_ID)
        params.put("app_version", SystemUtil.getVersionName())
        params.put("city_id", BaseRequest.getLocationCityId())

        getParams.put("eta_threshold")
        getParams.put("time_rule")

        root.put("params", params)
        root.put("apollo_type", "abtest")
        root.put("get_params", getParams)
        return root
    }

    /**
     * 是否命中首页版本处于实验组
     */
    fun triggerHomeExperiment(): Boolean {
        // True only when the value is exactly "1"; a null anywhere in the chain compares unequal
        // and gives false.
        return TextUtils.equals(experimentModel?.homePage3VersionData?.getParams?.experiment, "1")
    }

    /**
     * 取 ETA 阈值实验参数，未允许时返回 0
     */
    fun getEtaThresholdExperiment(): Int {
        // A null or false isAllow gives 0, and so does a missing threshold.
        return if (experimentModel?.pickUpTimeExpData?.isAllow == true) {
            experimentModel?.pickUpTimeExpData?.getParams?.getEtaThreshold() ?: 0
        } else {
            0 // 默认值0
        }
    }

    /**
     * Null before any success, or when the response carried no pick-up data.
     */
    fun getPickUpTimeExpExperimentData() = experimentModel?.pickUpTimeExpData

    fun requestAllApolloData() {
        val current = System.currentTimeMillis()
        // Example: a call at t=5000 followed by one at 5600 differs by 600, so the second returns;
        // a call at 6000 differs by 1000 and proceeds. The timestamp is set before sending, so a
        // failed request still blocks for a second.
        if (current - lastRequestTime < 1000) {
            return
        }
        
        lastRequestTime = current
        LogUtil.logDebugRemote("KFAllApolloHelper requestAllApolloData")
        val params = HashMap<String, Any>()
        val dataObj = JSONObject()
        // If building the body throws, the request is still sent with whatever entries were
        // already put into params.
        try {
            dataObj.put("homepage_exp_v1", buildHomepageParams())
            val pickUpTimeJson = buildPickUpTimeParams()
            if (pickUpTimeJson != null) {
                dataObj.put("pick_up_time_exp_v2", pickUpTimeJson)
            }
            params["data"] = dataObj.toString()
            params["token"] = CoreLoginFacade.getToken()
        } catch (e: Exception) {
            e.toString()
        }
        params.toString()
        KFPreSaleApiRepository.getAllApollo(params, object : ResponseListener<KFAllApolloExperimentResponse>() {
            // Errors leave experimentModel unchanged, so earlier values stay readable.
            override fun onError(error: KFAllApolloExperimentResponse?) {
                super.onError(error)
            }

            override fun onSuccess(response: KFAllApolloExperimentResponse?) {
                super.onSuccess(response)
                experimentModel = response?.data
            }
        })
    }
}
