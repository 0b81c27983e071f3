/*
 * Holds a built-in, lazily built list of RemoveParamOp entries for RequestParamsController. Each
 * entry pairs one request path with a null second argument and the shared list of param names lat
 * and lng. Both lists are created on first access and never change afterwards.
 */
package com.zenvinia.sdk.net

import com.zenvinia.sdk.net.RequestParamsController.Config.RemoveParamOp

object RequestParamsLocalDefault {

    /**
     * The same list instance is passed to every op built by newRemoveParamOp.
     */
    private val mDefaultParamsToRemove: List<String>  by lazy {
        listOf("lat", "lng")
    }

    /**
     * Thirteen fixed paths; each one gets its own op, and adding a path means adding one
     * newRemoveParamOp call here.
     */
    val mLocalDefaultConfig: List<RequestParamsController.Config.RemoveParamOp> by lazy {
        listOf(
                newRemoveParamOp("/gulfstream/pre-sale/v1/other/pGetIndexInfo"),
                newRemoveParamOp("/gulfstream/passenger-center/v1/other/pGetLorreTroActivityInfo"),
                newRemoveParamOp("/gulfstream/passenger-center/v1/other/pGetMarketingInfo"),
                newRemoveParamOp("/os/gs/resapi/activity/mget"),
                newRemoveParamOp("/gulfstream/pre-sale/v1/other/pGetConfig/lorreTroConfig"),
                newRemoveParamOp("/gulfstream/passenger-center/v1/other/pGetKfUnfinishedMsg"),
                newRemoveParamOp("/gulfstream/transaction/v1/other/pGetAuthInfo"),
                newRemoveParamOp("/usercenter/kflowermenu"),
                newRemoveParamOp("/passenger/discount"),
                newRemoveParamOp("/passenger/getprofile"),
                newRemoveParamOp("/passenger/updateprofile"),
                newRemoveParamOp("/api/update/v2"),
                newRemoveParamOp("/gulfstream/passenger-center/v1/other/pKfSidebarPraiseGuide"))

    }

    /**
     * Reads mDefaultParamsToRemove, so the first op built also creates that lazy list.
     */
    private fun newRemoveParamOp(s: String) : RemoveParamOp =
            RemoveParamOp(s, null, mDefaultParamsToRemove)

}
