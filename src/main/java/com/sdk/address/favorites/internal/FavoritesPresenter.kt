/*
 * Loads favorite places for the favorites page and moves IFavoritesView from loading to either a
 * guide or a list. With the switch on, loadData asks the common-address API and falls back to
 * loadLocalFavorites on a failed request, a null answer or a non-zero errno. With the switch off,
 * it reads FavoriteRepository directly. Both paths ignore answers that arrive after the fragment
 * detaches, and both show the guide for an empty result.
 */
package com.sdk.address.favorites.internal

import android.content.Context
import android.view.View

import com.didi.map.sdk.assistant.orange.Latlng
import com.sdk.poibase.PoiBaseApiFactory
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.PoiSelectPointPair
import com.sdk.poibase.favorites.FavoriteRepository
import com.sdk.poibase.model.IHttpListener
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.recsug.RpcRecSug

import java.io.IOException

class FavoritesPresenter(val mContext: Context?, val mPoiSelectParam: PoiSelectParam<*, *>?, private val iView: IFavoritesView) {

    /**
     * 加载本地Favorites
     */
    fun loadLocalFavorites() {
        // Location comes from the start point's POI first, then from currentAddress; with neither,
        // lat and lng default to 0.0.
        var baseInfo: RpcPoiBaseInfo? = null
        if (mPoiSelectParam?.startPoiAddressPair != null) {
            val startPoiSelectPoint: PoiSelectPointPair? = mPoiSelectParam.startPoiAddressPair
            if (startPoiSelectPoint?.rpcPoi != null) {
                baseInfo = startPoiSelectPoint.rpcPoi?.base_info
            }
        }
        if (baseInfo == null) {
            baseInfo = mPoiSelectParam?.currentAddress
        }
        val latlng = Latlng(baseInfo?.lat ?: 0.toDouble(), baseInfo?.lng ?: 0.toDouble())
        // User id is getUid(), else userId, else an empty string.
        var uid = mPoiSelectParam?.getUid()
        if (uid == null) {
            uid = mPoiSelectParam?.userId ?: "";

        }

        FavoriteRepository.getInstance().getAllLocalFavoritePoi(uid, latlng.lat, latlng.lng) { _, favorites ->
            // Shown the same way as the network answer: the guide when empty, else the list.
            if (iView.isFragmentDetached()) {
                return@getAllLocalFavoritePoi
            }
            iView.hideLoadingView()
            if (favorites.isNullOrEmpty()) {
                iView.showGuideView(View.VISIBLE)
            } else {
                iView.updateContentView(favorites)
            }
        };
    }

    /**
     * 加载收藏数据，开关开启时优先从网络获取，否则加载本地数据
     * @param switchStatus 总开关是否开启
     */
    fun loadData(switchStatus: Boolean) {
        iView.showLoadingView();
        if (switchStatus) {
            // The request fields are set on the object returned by clone(), not on mPoiSelectParam
            // itself.
            val poiSelectParam = mPoiSelectParam?.clone()
            if (poiSelectParam != null && mContext != null) {
                poiSelectParam.commonPoiType = "1";
                poiSelectParam.isNeedCommon = true;
                // addressType 1 maps to placeType 1; every other addressType maps to placeType 2.
                if (mPoiSelectParam?.addressType == 1) {
                    poiSelectParam.placeType = 1;
                } else {
                    poiSelectParam.placeType = 2;
                }

                PoiBaseApiFactory.createDidiApi(mContext).getCommonAddress(poiSelectParam, object : IHttpListener<RpcRecSug> {
                    override fun onFail(e: IOException?) {
                        // On a failed request the local list is used instead, unless the fragment
                        // has already detached.
                        if (!iView.isFragmentDetached()) {
                            loadLocalFavorites();
                        }
                    }

                    override fun onSuccess(model: RpcRecSug?) {
                        if (iView.isFragmentDetached()) {
                            return;
                        }
                        if (model != null && model.errno == 0) {
                            iView.hideLoadingView();
                            // True when common_poi is null or empty: for null, null != false
                            // holds, so a missing list shows the guide just like an empty one.
                            if (model.common_poi?.isEmpty() != false) {
                                iView.showGuideView(View.VISIBLE);
                            } else {
                                if (model.common_poi != null) {
                                    val commons: List<RpcPoi> = model.common_poi;
                                    iView.updateContentView(commons);
                                }
                            }
                        } else {
                            // A null model or a non-zero errno is treated like a failure and falls
                            // back to local data.
                            loadLocalFavorites();
                        }
                    }
                });
            } else {
                loadLocalFavorites();
            }
        } else {
            loadLocalFavorites();
        }
    }
}
