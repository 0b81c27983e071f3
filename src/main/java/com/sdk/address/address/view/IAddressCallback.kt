/*
 * Callback that lets a view ask its host to clear the search box.
 */
package com.sdk.address.address.view

interface IAddressCallback {
    /**
     * 清空选址页搜索框中的地址内容
     */
    fun clearSearchAddressEditText()
}
