/*
 * Holds the search list's mutable state: whether a request was made, the shown status, the
 * recommendation flag and data, the language and the last chosen city.
 */
package com.sdk.address.address.confirm.search.page

import com.sdk.address.address.confirm.search.page.listpage.SearchListStatus
import com.sdk.poibase.model.city.RpcCity
import com.sdk.poibase.model.recsug.RpcRecSug

data class SearchListData(
    var hasRequest: Boolean = false, // 是否请求pai
    var status: SearchListStatus = SearchListStatus.DEFAULT, // 展示的列表的状态
    var isRec: Boolean = false, // 是否需要展示推荐的内容
    var rpcRecSug: RpcRecSug = RpcRecSug(), // 推荐的sug信息
    var lang: String? = null,
    var lastCity: RpcCity? = null, // 选择城市对应的地址
)
