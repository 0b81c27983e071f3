package com.didi.address.collection

import com.sdk.poibase.AddressGetUserInfoCallback
import com.sdk.poibase.AddressManagerCallback
import com.sdk.poibase.model.IHttpListener
import com.sdk.poibase.model.RpcPoi

import java.io.Serializable

/**
 * 添加收藏夹接口请求参数
 *  @param retryCount 是否是重试请求
 *  @param requestNow 是否自动请求接口
 *  @param productid 业务线
 *  @param accKey token
 */
class CollectionParams(
    var retryCount: Int = 0,
    var requestNow: Boolean = false,
    var productid: Int = 0,
    var accKey: String? = null,
    //收藏接口请求回调
    var userInfoCallback: AddressGetUserInfoCallback,
    //收藏提示弹窗回调
    var addressManagerCallback: AddressManagerCallback,
    //是否收藏为常用常用地址的回调
    var responseListener: IHttpListener<List<RpcPoi>>?

) : Serializable
