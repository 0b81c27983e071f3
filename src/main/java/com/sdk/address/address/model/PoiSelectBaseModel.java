/*
 * Post-processes recommendation (rec) and suggestion (sug) responses for a POI picker and keeps a
 * local per-city POI cache as a fallback. A successful rec response is written to the cache by
 * city and page type, with a six-hour refresh window and a cap on how many cities are kept. A rec
 * response that carries an error, or a rec or sug request that throws an IOException, can be
 * answered from cached POIs that match the city, page type and input. Sug fallback waits for
 * several failures in a row, counted in the shared consecutiveSugFailures field. Page type 5 is
 * folded into 2 before the cache is read or written.
 */
package com.sdk.address.address.model;

import android.content.Context;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.sdk.address.address.storage.PoiDataBaseEntity;
import com.sdk.address.address.storage.PoiSelectorDataManger;
import com.sdk.address.address.storage.SingleCityDataEntity;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.address.util.NetUtil;
import com.sdk.address.util.PoiSelectApollo;
import com.sdk.address.util.PoiSelectorAddressTrack;
import com.sdk.address.util.PoiSelectorCommonUtil;
import com.sdk.poibase.BaseModel;
import com.sdk.poibase.PoiBaseBamaiLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.data.storage.PoiBaseLibDataManger;
import com.sdk.poibase.favorites.FavoriteRepository;
import com.sdk.poibase.model.recsug.RpcRecSug;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PoiSelectBaseModel extends BaseModel {
    /**
     * Set once from PoiSelectApollo in the constructor.
     */
    protected boolean isAllowDataStore = false;

    // 缓存有效期（秒）
    public final int storeValiditySeconds = 60 * 60 * 6;
    // sug请求连续失败次数
    public int consecutiveSugFailures = 0;

    public PoiSelectBaseModel(Context context) {
        super(context);
        isAllowDataStore = PoiSelectApollo.isAllowDataStore();
    }

    /**
     * Uses poiSelectParam.phoneNum when it is non-empty. Otherwise it uses the phone number from
     * getUserInfoCallback. Returns "" when poiSelectParam is null or neither source has a number.
     */
    public String getPhone(PoiSelectParam poiSelectParam) {
        String phone = "";
        if (!(null == poiSelectParam || TextUtils.isEmpty(poiSelectParam.phoneNum))) {
            phone = poiSelectParam.phoneNum;
        } else if (!(null == poiSelectParam || null == poiSelectParam.getUserInfoCallback || TextUtils.isEmpty(poiSelectParam.getUserInfoCallback.getPhoneNumber()))) {
            phone = poiSelectParam.getUserInfoCallback.getPhoneNumber();
        }
        return phone;
    }
    /**
     * Responses that have split block infos go straight to the callback. Other responses get their
     * rec list rebuilt by merging with local data, and the callback fires only when
     * composeForRecListWithLocal calls back. Both data and callback must be non-null.
     */
    public void handleSuccessRec(RpcRecSug data, int type, int cityId, String text, LatLng center, ResultCallback<RpcRecSug> callback) {
        if (data.splitBlockInfos != null && !data.splitBlockInfos.isEmpty()) {
            callback.onSuccess(data);
            return;
        }
        // The old list is replaced before composing, so the list delivered is only what the
        // compose step passes back in recPois.
        data.rec_poi_list = new ArrayList<>();
        double latitude;
        double longitude;
        // With no center, the coordinates 0,0 are passed to the compose step.
        if (center != null) {
            latitude = center.latitude;
            longitude = center.longitude;
        } else {
            latitude = 0;
            longitude = 0;
        }
        PoiBaseLibDataManger.getInstance().composeForRecListWithLocal(data, cityId, type, text, latitude, longitude, recPois -> {
            data.rec_poi_list = recPois;
            callback.onSuccess(data);
        });
    }
    /**
     * Stores usable server results in the cache, or swaps cached POIs into an error response. It
     * always ends with callback.onSuccess, even when rpcRecSug is null or the error could not be
     * covered, so callers must check errno.
     */
    public void handleSuccessRecDataStore(RpcRecSug rpcRecSug, int pageType, int cityId, String userInput, LatLng coord, ResultCallback<RpcRecSug> callback) {
        // Page type 5 reads and writes the same cache entries as page type 2.
        if (pageType == 5) {
            pageType = 2;
        }
        boolean needStore = false;
        // 服务端数据
        if (rpcRecSug != null && rpcRecSug.errno == 0 && !CollectionUtil.isEmpty(rpcRecSug.rec_poi_list) && cityId > 0 && !TextUtils.isEmpty(userInput)) {
            // Seconds since the epoch, the same unit as the stored save times and
            // storeValiditySeconds.
            long currentTime = System.currentTimeMillis() / 1000;
            SingleCityDataEntity cityDataEntity = PoiSelectorDataManger.getInstance()
                    .getSingleCityData(cityId);
            // Page type 2 measures age from save_end_time and other page types from
            // save_start_time, so each page type expires on its own. Example: stored at 1000 and
            // now 22700 gives an age of 21700, which is more than 21600, so the cache is
            // refreshed. At 22000 the age is 21000 and nothing is stored.
            if (null != cityDataEntity && cityDataEntity.getId() == cityId) {
                // 当前存储的城市不空而且有这个城市的数据
                long cityStoreTime =pageType == 2? cityDataEntity.getSave_end_time():cityDataEntity.getSave_start_time();
                // 距上次存储该城市的时间超过有效期则删除旧数据并重新存储，否则不存储
                if (currentTime - cityStoreTime > storeValiditySeconds) {
                    // Deletes only this page type's POIs for the city. The city row is kept and
                    // updated below.
                    PoiSelectorDataManger.getInstance().deletePoiList(cityDataEntity.getId().intValue(), pageType);
                    needStore = true;
                }
            } else {
                // Reached when no entity exists, or when the entity's id differs from cityId. In
                // the second case needStore stays false and nothing is written.
                if (null == cityDataEntity) {
                    // 没有这个城市的缓存
                    cityDataEntity = new SingleCityDataEntity();
                    cityDataEntity.setId((long) cityId);
                    List<SingleCityDataEntity> cityEntityList = PoiSelectorDataManger.getInstance().getAllSingleCityData();
                    // The cap is reached when the stored city count is already at least
                    // getCitySaveCount(). With a limit of 5, a sixth city evicts one, so 5 remain
                    // after the insert.
                    if (!CollectionUtil.isEmpty(cityEntityList) && cityEntityList.size() > PoiSelectApollo.getCitySaveCount()-1) {
                        // 超过城市存储上限，删除最早的城市及其poi数据
                        SingleCityDataEntity deleteCity = cityEntityList.get(0);
                        // This overload takes no page type and removes the evicted city's POIs
                        // before its row is deleted.
                        PoiSelectorDataManger.getInstance().deletePoiList(deleteCity.getId().intValue());
                        deleteCity.delete();
                        PoiBaseBamaiLog.i("PoiSelectBaseMode", "handleSuccessRecDataStore-delete-city and poiList，" + "city = " + deleteCity.getId());
                    }
                    needStore = true;
                }
            }
            // needStore is true only for a new city or an expired page type, so fresh caches are
            // never overwritten.
            if (needStore) {
                // 需要存储缓存并且满足存储时间
                if (pageType == 2) {
                    cityDataEntity.setSave_end_time(currentTime);
                } else {
                    cityDataEntity.setSave_start_time(currentTime);
                }
                // The city row keeps the search_id of the response that was stored most recently.
                cityDataEntity.setSearch_id(rpcRecSug.search_id);
                // The city row is inserted before the POIs, which are keyed by cityDataEntity's
                // id.
                PoiSelectorDataManger.getInstance().insertSingCityData(cityDataEntity);
                List<PoiDataBaseEntity> poiDataBaseEntityList = PoiSelectorCommonUtil.convertRpcPoiToListPoiBaseEntityList(rpcRecSug.rec_poi_list, cityDataEntity.getId(), rpcRecSug.search_id, pageType, userInput);
                if(!CollectionUtil.isEmpty(poiDataBaseEntityList)) {
                    PoiSelectorDataManger.getInstance().insertSingBasePoiList(poiDataBaseEntityList);
                    PoiBaseBamaiLog.i("PoiSelectBaseMode", "storeRecData--poiDataBaseEntityList--" + poiDataBaseEntityList.size() + "--cost_time=" + (System.currentTimeMillis() / 1000 - currentTime)+ "-addressType=" + pageType);
                } else {
                    PoiBaseBamaiLog.i("PoiSelectBaseMode", "storeRecData-fail-poiDataBaseEntityList.is empty--addressType" + pageType);
                }
            }
        } else {
            // 接口返回错误
            if (rpcRecSug != null  && rpcRecSug.errno != 0 && cityId > 0 && !TextUtils.isEmpty(userInput)) {
                // 取出数据库数据
                List<PoiDataBaseEntity> poiDataBaseEntityList = PoiSelectorDataManger.getInstance().getPoiList(cityId, pageType, userInput);
                // 使用缓存数据
                if (CollectionUtil.isEmpty(rpcRecSug.rec_poi_list) && !CollectionUtil.isEmpty(poiDataBaseEntityList)) {
                    // Cached data is used only when the error response has no rec list of its own.
                    PoiBaseBamaiLog.i("PoiSelectBaseMode","handleSuccessRecDataStore--use-store data-- poiDataBaseEntityList.size()=" + poiDataBaseEntityList.size() +  "---rpcRecSug.errno==" +  rpcRecSug.errno + "--addressType=" + pageType);
                    // --------------------埋点--------------------
                    PoiSelectorAddressTrack.trackRecDataStore(cityId, "", true, true, rpcRecSug.errno);
                    rpcRecSug.rec_poi_list = (ArrayList) PoiSelectorCommonUtil.convertPoiBaseEntityListToRpcPoiList(poiDataBaseEntityList, null);
                    // Cleared so callers treat the cache-backed response as a success.
                    rpcRecSug.errno = 0;
                } else {
                    PoiBaseBamaiLog.i("PoiSelectBaseMode","handleSuccessRecDataStore--is not use-store data---rpcRecSug.errno==" + rpcRecSug.errno + "--addressType=" +pageType);
                    // --------------------埋点--------------------
                    PoiSelectorAddressTrack.trackRecDataStore(cityId, "", true, false, rpcRecSug.errno);
                }
             }
        }
        // This runs on every path.
        callback.onSuccess(rpcRecSug);
    }

    /**
     * Only an errno of 0 resets the failure counter. The counter is shared with
     * handleFailSugDataStore, so thrown failures and errno failures add up in one run.
     */
    public void handleSuccessSugDataStore(RpcRecSug rpcRecSug, int pageType, int cityId,  String userInput, String keyWord,
                                             LatLng coord, ResultCallback<RpcRecSug> callback) {
        if (pageType == 5) {
            pageType = 2;
        }
        if (null != rpcRecSug  ) {
            // A null response leaves the counter unchanged.
            if (rpcRecSug.errno != 0) {
                consecutiveSugFailures += 1;
            } else if (rpcRecSug.errno == 0) {
                consecutiveSugFailures = 0;
            }
        }
        // Fallback starts once the failure count reaches getSugFailCount(). With a limit of 3, the
        // third error in a row is the first that reads the cache. Both keyWord and userInput must
        // be non-empty because the lookup uses both.
        if(rpcRecSug != null  && rpcRecSug.errno != 0 && consecutiveSugFailures>PoiSelectApollo.getSugFailCount()-1
                && cityId > 0 && !TextUtils.isEmpty(keyWord) && !TextUtils.isEmpty(userInput)){
            // 取出数据库数据
            List<PoiDataBaseEntity> poiDataBaseEntityList = PoiSelectorDataManger.getInstance().getPoiList(cityId, pageType, keyWord, userInput);
            // 服务端空数据，使用缓存数据
            if (CollectionUtil.isEmpty(rpcRecSug.result) && !CollectionUtil.isEmpty(poiDataBaseEntityList)) {
                // A false flag here marks the event as sug, where the rec handlers pass true.
                PoiSelectorAddressTrack.trackRecDataStore(cityId, "", false, true, rpcRecSug.errno);
                rpcRecSug.result = (ArrayList) PoiSelectorCommonUtil.convertPoiBaseEntityListToRpcPoiList(poiDataBaseEntityList, null);
                rpcRecSug.errno = 0;
                PoiBaseBamaiLog.i("PoiSelectBaseMode", "handleSuccessSugDataStore-use store data-poiDataBaseEntityList.size()=" + poiDataBaseEntityList.size()+  "--addressType=" + pageType + "--currentSugFailCount=" + consecutiveSugFailures);

            } else {
                // 不使用缓存数据
                PoiBaseBamaiLog.i("PoiSelectBaseMode","handleSuccessSugDataStore-not use store data-poiDataBaseEntityList.size()=" + poiDataBaseEntityList.size()+  "--addressType=" + pageType + "--currentSugFailCount=" + consecutiveSugFailures);
                PoiSelectorAddressTrack.trackRecDataStore(cityId, "", false, false, rpcRecSug.errno);
            }
        }
        // Delivered as success even when the error could not be covered, so callers must check
        // errno.
        callback.onSuccess(rpcRecSug);
    }


    /**
     * Looks up the cache without checking cityId and reports the IOException as -200 when
     * NetUtil.isNetException(e) is true, or -300 otherwise.
     */
    public void handleFailRecDataStore(int pageType, int cityId,  String userInput,LatLng coord, ResultCallback<RpcRecSug> callback, IOException e) {
        if (pageType == 5) {
            pageType = 2;
        }
        RpcRecSug rpcRecSug = new RpcRecSug();
        // 取出数据库数据
        List<PoiDataBaseEntity> poiDataBaseEntityList = PoiSelectorDataManger.getInstance().getPoiList(cityId, pageType, userInput);
        // 使用缓存数据
        if (CollectionUtil.isEmpty(rpcRecSug.rec_poi_list) && !CollectionUtil.isEmpty(poiDataBaseEntityList)) {
            rpcRecSug.rec_poi_list = (ArrayList) PoiSelectorCommonUtil.convertPoiBaseEntityListToRpcPoiList(poiDataBaseEntityList, null);
            rpcRecSug.errno = 0;
            PoiSelectorAddressTrack.trackRecDataStore(cityId, "", true, true, NetUtil.isNetException(e) ? -200 : -300);
            PoiBaseBamaiLog.i("PoiSelectBaseMode","handleFailRecDataStore-use store data-poiDataBaseEntityList.size()==" + poiDataBaseEntityList.size()+   "--addressType=" + pageType + "---rpcRecSug.errno==" +  rpcRecSug.errno);

            // Unlike the failure branch, this call has no null check, so callback must be non-null
            // when the cache has data.
            callback.onSuccess(rpcRecSug);
        } else {
            PoiBaseBamaiLog.i("PoiSelectBaseMode","handleFailRecDataStore-is not use store data" + "--addressType=" + pageType + "---rpcRecSug.errno==" +  rpcRecSug.errno);
            PoiSelectorAddressTrack.trackRecDataStore(cityId, "", true, false, NetUtil.isNetException(e) ? -200 : -300);
            if (callback != null) {
                callback.onFailure(e);
            }
        }
    }
    /**
     * The failure count goes up before the check. The threshold here is getSugFailCount()+1: with
     * a limit of 3, the fourth failure in a row is the first that tries the cache.
     */
    public void handleFailSugDataStore(int pageType, int cityId,  String userInput,LatLng coord, ResultCallback<RpcRecSug> callback, IOException e,  String keyWord) {
        if (pageType == 5) {
            pageType = 2;
        }
        consecutiveSugFailures += 1;
        if (consecutiveSugFailures >= PoiSelectApollo.getSugFailCount()+1 && cityId > 0) {
            RpcRecSug rpcRecSug = new RpcRecSug();
            // The cache-built response is tagged with the current locale language, which the rec
            // fallback does not do.
            rpcRecSug.lang = LocaleCodeHolder.getInstance().getCurrentLang();
            // 取出数据库数据
            List<PoiDataBaseEntity> poiDataBaseEntityList = PoiSelectorDataManger.getInstance().getPoiList(cityId, pageType, keyWord, userInput);
            // 使用缓存数据
            if (CollectionUtil.isEmpty(rpcRecSug.result) && !CollectionUtil.isEmpty(poiDataBaseEntityList)) {
                rpcRecSug.result = (ArrayList) PoiSelectorCommonUtil.convertPoiBaseEntityListToRpcPoiList(poiDataBaseEntityList, null);
                rpcRecSug.errno = 0;
                PoiBaseBamaiLog.i("PoiSelectBaseMode", " handleFailSugDataStore--use store data" + "--poiDataBaseEntityList.size()=" + poiDataBaseEntityList.size());
                PoiSelectorAddressTrack.trackRecDataStore(cityId, "", false, true, NetUtil.isNetException(e) ? -200 : -300);
                if (callback != null) {
                    callback.onSuccess(rpcRecSug);
                }
            } else {
                PoiSelectorAddressTrack.trackRecDataStore(cityId, "", false, false, NetUtil.isNetException(e) ? -200 : -300);
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        } else {
            // Below the threshold, or with cityId not positive, the IOException is passed on
            // without reading the cache.
            if (callback != null) {
                callback.onFailure(e);
            }
        }
    }

    /**
     * Syncs favorites only after an error-free response and only when the caller supports
     * favorites. The response's home and company switch, favorite update time and favorite POIs
     * are passed to FavoriteRepository.
     */
    public void handleFavoritesData(PoiSelectParam poiSelectParam, String reqType, final RpcRecSug pOut, String startQueryKey) {
        if (pOut == null || pOut.errno != 0  || poiSelectParam == null) {
            return;
        }

        if (!poiSelectParam.isSupportFavorite) {
            return;
        }

        long updateTime = pOut.updateTimeFavorite;
        FavoriteRepository.getInstance().syncFavoriteAfterRecAndSugRequest(reqType, poiSelectParam, startQueryKey, pOut.homeCompanySwitch, updateTime, pOut.favoritePoi);
    }

}
