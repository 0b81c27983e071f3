/*
 * Declares what a way-point presenter must offer: reverse-geocoding a coordinate into a pick-up
 * point, fetching recommended and suggested POIs, adding or deleting common addresses, deleting or
 * uploading a POI, fetching POI detail, and batch-uploading history records. Every method except
 * deleteCommonAdderss takes a PoiSelectParam as its context; that one takes an AddressParam. All
 * methods return void. Only getPoiDetail is handed a ResultCallback for its result, and
 * batchUpdateRecInfoSync also receives the record-switch view it works with.
 */
package com.sdk.address.waypointV6.presenter;

import com.sdk.address.address.confirm.search.widget.SearchRecordSwitchView;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.poidetail.PoiDetailInfo;

/**
 * Implementations receive the caller's PoiSelectParam on each call rather than holding it, so one
 * presenter can serve requests made with different parameters.
 */
public interface IWayPointPresenterV6 {

    /**
     * 根据经维度获取上车点
     *
     * @param param              参数
     * @param rpcPoiOfCurLatLlng 经维度信息
     */
    void getGeocodeResult(final PoiSelectParam param, final RpcPoi rpcPoiOfCurLatLlng);

    /**
     * 获取候选点
     */
    void getRecommendPoiList(final PoiSelectParam param);

    /**
     * 获取候选点
     *
     * @param recommendWords        搜索词
     * @param needClearNearAddress  候选点变更后通知外层是否需要清空当前终点站
     */
    void getSuggestPoiList(final PoiSelectParam param, final String recommendWords, final boolean needClearNearAddress);

    /**
     * 删除常用地址
     */
    void deleteCommonAdderss(final AddressParam param, final String oid, final RpcCommonPoi rpcCommonPoi);

    /**
     * 设置常用点
     */
    void setCommonAddress(final PoiSelectParam param, final RpcPoi rpcPoi);

    /**
     * 是否已经登录的状态
     */
    void onLogout(final PoiSelectParam param);

    /**
     * 删除某个地址
     */
    void poiDelete(final PoiSelectParam param, final RpcPoi rpcPoi);

    /**
     * 上传地址
     */
    void uploadPoi(final PoiSelectParam param, final RpcPoi poi);

    /**
     * 获取到Poi详情
     */
    void getPoiDetail(final PoiSelectParam param, final RpcPoi rpcPoi,
                      final ResultCallback<PoiDetailInfo> resultCallback);

    /**
     * 批量上传历史记录
     *
     * @param isRecommend 是否批量填入sug
     */
    void batchUpdateRecInfoSync(PoiSelectParam param, boolean isRecommend, SearchRecordSwitchView switchView);
}
