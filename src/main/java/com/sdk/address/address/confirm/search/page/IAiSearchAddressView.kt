/*
 * Declares AI search UI callbacks for progress, error, no-result and suggestion content; each has
 * an empty default body, so implementers override only the states they display.
 */
package com.sdk.address.address.confirm.search.page

import com.sdk.poibase.model.recsug.RpcRecSug

interface IAiSearchAddressView {

    fun showAiProgressView() {}

    fun showAiErrorView(visible: Boolean, errorMessage: String?) {}

    /**
     * 展示无结果页面
     *
     * @param searchId 搜索ID
     */
    fun showAiNoSearchView(searchId: String?) {}

    /**
     * ai建议
     *
     * @param rpcRecSug
     * @param lang
     */
    fun updateAiContentView(rpcRecSug: RpcRecSug, lang: String?) {}


}
