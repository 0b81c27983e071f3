/*
 * Declares the destination-address presenter's operations. These cover recommended and suggested
 * POI lists, geocode results, setting and deleting common addresses, deleting a POI, fetching POI
 * details, syncing recent-record POI info and logout. Every method returns void. getPoiDetail is
 * the only method that takes a ResultCallback, so its PoiDetailInfo comes back through that
 * callback rather than a return value.
 */
package com.sdk.address.address.presenter;

import com.sdk.address.address.confirm.search.widget.SearchRecordSwitchView;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.poidetail.PoiDetailInfo;

/**
 * description：目的地地址选择的presenter接口
 */

public interface IDestinationAddressPresenter {
    void getRecommendPoiList(PoiSelectParam poiSelectParam);
    void getGeocodeResult(PoiSelectParam poiSelectParam, RpcPoi Poi);

    void setCommonAddress(PoiSelectParam poiSelectParam, RpcPoi Poi);

    void deleteCommonAdderss(AddressParam addressParam, String uid, RpcCommonPoi rpcCommonPoi);

    void poiDelete(PoiSelectParam poiSelectParam, RpcPoi poi);

    void getSuggestPoiList(PoiSelectParam poiSelectParam, String s, boolean isTypeing75);

    void getPoiDetail(PoiSelectParam poiSelectParam, RpcPoi rpcPoi, ResultCallback<PoiDetailInfo> callback);

    /**
     * 同步最近使用记录的poi信息
     */
    void batchUpdateRecInfoSync(PoiSelectParam poiSelectParam, boolean syncGlobalRecommend, SearchRecordSwitchView searchRecordSwitchView);

    void onLogout(PoiSelectParam poiSelectParam);
}
