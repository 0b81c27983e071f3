package com.sdk.poibase.homecompany;

import androidx.annotation.Nullable;

import com.sdk.poibase.model.RpcPoi;

/**
 * 家和公司更新/删除回调
 */
public interface IHomeCompanyChargedListener {

    /**
     * 更新家/公司回调
     */
    void onUpdateHomeAndCompany(@Nullable RpcPoi home, @Nullable RpcPoi company);

    /**
     * 删除家/公司
     */
    void onDeleteHomeAndCompany();

    /**
     * 更新家回调
     */
    void onUpdateHome(@Nullable RpcPoi home);

    /**
     * 更新公司回调
     */
    void onUpdateCompany(@Nullable RpcPoi company);


    /**
     * 删除家
     */
    void onDeleteHome();

    /**
     * 删除公司
     */
    void onDeleteCompany();
}
