/*
 * Declares the operations a departure-address presenter offers its caller. These cover loading
 * recommended and suggested POI lists, fetching a geocode result for a POI, uploading, deleting
 * and recording clicks on POIs, deleting a common address and handling logout. Every method
 * returns void, so any results reach the caller outside this interface.
 */
package com.sdk.address.address.presenter;

import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommonPoi;

/**
 * description：出发地地址选择的presenter接口
 */
public interface IDepartureAddressPresenter {

    void setHashCode(int hashCode);

    /**
     * 获取推荐列表
     */
    void getRecommendPoiList(PoiSelectParam poiSelectParam);

    /**
     * 上传 poi 点
     */
    void uploadPoi(PoiSelectParam poiSelectParam, RpcPoi poi);

    /**
     * poi 删除
     */
    void poiDelete(PoiSelectParam poiSelectParam, RpcPoi poi);

    /**
     * 记录点击的 poi 点
     */
    void recordPoiClick(PoiSelectParam poiSelectParam, RpcPoi poi);

    void getGeocodeResult(PoiSelectParam poiSelectParam, RpcPoi poi);

    void deleteCommonAdderss(AddressParam addressParam, String uid, RpcCommonPoi rpcCommonPoi);

    void getSuggestPoiList(PoiSelectParam poiSelectParam, String s, boolean isTypeing75);

    void onLogout(PoiSelectParam poiSelectParam);
}
