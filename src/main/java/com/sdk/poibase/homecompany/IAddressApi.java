package com.sdk.poibase.homecompany;

import androidx.annotation.NonNull;

import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;

/**
 * 用以提供沙盒系统相关数据的Api。
 */
public interface IAddressApi {

    /**
     * 获取含有沙盒数据的AddressModel。
     *
     * @param cityId 城市id
     */
    @NonNull
    AddressModel getHomeAndCompany(String cityId);

    /**
     * 获取沙盒数据修改监听器helper
     */
    @NonNull
    HomeCompanyChargedHelper getHomeCompanyChargedHelper();

    /**
     * 批量更新Home、company
     *
     * @param param    查询参数
     * @param listener 结果回调
     */
    void batchUpdateHcInfoSync(final PoiSelectParam param, final boolean append,
                               final OnBatchAddressListener listener);

    /**
     * 用以更新家和公司两个POI数据到沙盒系统中。
     *
     * @param param   查询参数
     * @param poiNew  要更新为的家POI
     */
    boolean updateHomeAndCompany(final PoiSelectParam param, final RpcPoi poiNew,
                                 final RpcPoi poiCompany);

    /**
     * 用以更新家POI数据到沙盒系统中。
     *
     * @param param   查询参数
     */
    boolean updateHome(final PoiSelectParam param, final RpcPoi poiNew);

    /**
     * 用以更新公司POI数据到沙盒系统中。
     *
     * @param param   查询参数
     */
    boolean updateCompany(final PoiSelectParam param, final RpcPoi poiNew);

    /**
     * 删除家和公司数据
     * @param param   查询参数
     */
    boolean deleteHomeAndCompany(final PoiSelectParam param);

    /**
     * 删除家POI数据
     * @param param   查询参数
     */
    boolean deleteHome(PoiSelectParam param);

    /**
     * 删除公司POI数据
     * @param param   查询参数
     */
    boolean deleteCompany(PoiSelectParam param);
}
