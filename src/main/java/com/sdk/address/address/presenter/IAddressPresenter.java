package com.sdk.address.address.presenter;

import com.sdk.poibase.AddressParam;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

/**
 * Every method returns void. Outcomes reach the caller only through the view or listeners.
 */
public interface IAddressPresenter {

    /**
     * 设置业务类型
     *
     * @param businessType 业务类型
     */
    void setBusinessType(int businessType);

    /**
     * 清除公司和家的常用地址
     */
    void clearCommonAddress(AddressParam addressParam);

    /**
     * 获取推荐的地址列表
     *
     * @param addressParam 当前页面参数
     */
    void loadRecommendPois(AddressParam addressParam);

    /**
     * 搜索信息
     *
     * @param addressParam 当前页面参数
     * @param query        搜索文案
     */
    void searchPois(AddressParam addressParam, String query, boolean isMan);

    /**
     * Loads details for a chosen poi. In AddressPresenter, addressType 3 or 4 saves it as a common
     * address.
     */
    void selectPoi(AddressParam addressParam, RpcPoi poi);

    void onPoiItemClick(AddressParam addressParam, RpcPoi poi);

    void requestPoiDetail(AddressParam addressParam, RpcPoiBaseInfo poi,
                          IHttpListener<HttpResultBase> resultListener);

    /**
     * 保存常用地址 Home、Company
     */
    void saveCommonAddress(final AddressParam addressParam, final RpcPoi rpcPoi);

    /**
     * Reports the poi the user finally picked, so later recommendations can use it.
     */
    void recordSelectedPoi(AddressParam addressParam, RpcPoi poi);

    /**
     * 删除poi
     */
    void deletePoi(final AddressParam addressParam, final RpcPoi rpcPoi);

}
