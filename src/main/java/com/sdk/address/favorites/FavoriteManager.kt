/*
 * Wraps the favorites repository singleton to add, remove and check favorite POIs, and reports
 * whether the favorites switch is on. Add and remove first fill empty request fields with
 * defaults. They then pass the repository's result code to an optional callback: code 0 leads to
 * onFavoriteSuccess, and any other code to onFavoriteFail with the code and message. init forwards
 * to the repository only when the userId is non-empty.
 */
package com.sdk.address.favorites

import android.content.Context

import com.sdk.poibase.PoiBaseLibApolloUtil
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.favorites.FavoriteRepository
import com.sdk.poibase.model.RpcPoi

/**
 * 收藏地址管理器
 */
object FavoriteManager {

    const val CODE_SUCCESS = 0
    const val CODE_LIMIT = 14
    const val CODE_OTHER = -1

    /**
     * 初始化
     */
    fun init(context: Context, userId: String?) {
        // With a null or empty userId nothing is loaded from the DB.
        if (userId.isNullOrEmpty()) {
            return
        }
        FavoriteRepository.getInstance().init(context, userId)
    }

    /**
     * 添加收藏地址
     */
    fun addFavoritesPoi(
        poiSelectParam: PoiSelectParam<*,*>,
        rpcPoi: RpcPoi,
        callback: IFavoriteCallback?
    ) {
        // Mutates the caller's param in place before the request, so the caller sees the defaults
        // afterwards.
        ensureNotNull(poiSelectParam)
        FavoriteRepository.getInstance().addFavoritePoi(poiSelectParam, rpcPoi) { i, message ->
            callback?.let { favoriteCallback ->
                when (i) {
                    // On code 0, success is reported only when the POI has base_info and a poi_id.
                    // Otherwise the callback gets neither success nor failure.
                    0 -> rpcPoi.base_info?.poi_id?.let { poiId ->
                        favoriteCallback.onFavoriteSuccess(poiId)
                    }
                    else ->favoriteCallback.onFavoriteFail(i, message)
                }
            }
        }
    }

    /**
     * 取消收藏地址
     */
    fun removeFavoritesPoi(poiSelectParam: PoiSelectParam<*,*>, poiId: String, callback: IFavoriteCallback?) {
        ensureNotNull(poiSelectParam)
        FavoriteRepository.getInstance().removeFavoritePoi(poiSelectParam, poiId) { i, s ->
            callback?.let { favoriteCallback ->
                when (i) {
                    0 -> favoriteCallback.onFavoriteSuccess(poiId)
                    else ->favoriteCallback.onFavoriteFail(i, s)

                }
            }
        }
    }

    /**
     * 是否已收藏
     */
    fun isFavoriteWithPoiId(poiId: String?): Boolean {
        // A null or empty id returns false without querying the repository.
        if (poiId.isNullOrEmpty()) {
            return false
        }
        return FavoriteRepository.getInstance().isFavoriteWithPoiId(poiId)
    }

    /**
     * 是否命中apollo
     */
    fun isHitFavoritesApollo(): Boolean {
        return PoiBaseLibApolloUtil.isSupportFavorites()
    }

    // 为空的请求参数填充默认值
    private fun ensureNotNull(poiSelectParam: PoiSelectParam<*, *>) {
        // Each default applies only when its field is null or empty, so values the caller set are
        // kept.
        if(poiSelectParam.mapType.isNullOrEmpty()){
            poiSelectParam.mapType = "dmap"

        }
        if(poiSelectParam.coordinateType.isNullOrEmpty()){
            poiSelectParam.coordinateType = "gcj02"
        }
        if(poiSelectParam.requesterType.isNullOrEmpty()){
            poiSelectParam.requesterType = "1"
        }
    }
}
