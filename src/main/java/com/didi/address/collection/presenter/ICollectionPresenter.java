package com.didi.address.collection.presenter;

import com.sdk.poibase.model.RpcPoi;

import java.util.List;

/** The favourites page's actions: load, add, update home/company, delete one or many. */
public interface ICollectionPresenter {
    void requestCommonAddress();

    void addCommonAddress(RpcPoi addressPoi);

    void updateHomeAndCompanyAddress(RpcPoi addressPoi, int addressType,
                                     CollectionPresenter.OnUpdateHomeAndCompanyCallback callback, boolean isNewAddress);

    void deleteBatchAddress(List<RpcPoi> addressPoiList);

    void deleteCommonAddress(String primaryId);

    void deleteHomeAndCompanyAddress(int addressType, int position);
}
