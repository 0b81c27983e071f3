/*
 * Receives add and remove results; only the success method must be implemented.
 */
package com.sdk.address.favorites

interface IFavoriteCallback {
    /**
     * 添加/删除 收藏地址失败
     */
    fun onFavoriteFail(code: Int, msg: String?) {}

    /**
     * 添加/删除 收藏地址成功
     */
    fun onFavoriteSuccess(poiId: String)
}
