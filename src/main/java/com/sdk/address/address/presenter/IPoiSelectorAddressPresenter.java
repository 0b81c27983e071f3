/*
 * Declares a presenter contract that repeats every destination-presenter operation and every
 * departure-presenter operation except recordPoiClick. It adds syncCommonAddress, which takes a
 * fromNet flag. As in the destination presenter, getPoiDetail hands its PoiDetailInfo back through
 * a ResultCallback. setHashCode and uploadPoi appear here with the same signatures as in the
 * departure presenter.
 */
package com.sdk.address.address.presenter;

import com.sdk.address.address.confirm.search.widget.SearchRecordSwitchView;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.poidetail.PoiDetailInfo;

public interface IPoiSelectorAddressPresenter {
    void setHashCode(int hashCode);

    void getRecommendPoiList(PoiSelectParam poiSelectParam);

    void getSuggestPoiList(PoiSelectParam poiSelectParam, String s, boolean isTypeing75);

    void getGeocodeResult(PoiSelectParam poiSelectParam, RpcPoi Poi);

    void setCommonAddress(PoiSelectParam poiSelectParam, RpcPoi Poi);

    void poiDelete(PoiSelectParam poiSelectParam, RpcPoi poi);

    void getPoiDetail(PoiSelectParam poiSelectParam, RpcPoi rpcPoi, ResultCallback<PoiDetailInfo> callback);

    void deleteCommonAdderss(AddressParam addressParam,String uid, RpcCommonPoi rpcCommonPoi);

    void uploadPoi(PoiSelectParam poiSelectParam, RpcPoi poi);

    void onLogout(PoiSelectParam poiSelectParam);

    void batchUpdateRecInfoSync(PoiSelectParam poiSelectParam, boolean syncGlobalRecommend, SearchRecordSwitchView searchRecordSwitchView);

    /**
     * 同步常用地址信息
     */
    void syncCommonAddress(PoiSelectParam poiSelectParam, boolean fromNet);
}
