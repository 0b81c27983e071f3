/*
 * Declares the common-address screen calls: a full load, a text search, and a cache-only display.
 */
package com.sdk.address.address.presenter;

import com.sdk.poibase.AddressParam;

/**
 * 常用地址管理
 */
public interface ICommonAddressPresenter {

    /**
     * 获取全量的常用地址
     */
    void loadCommonAddresses(final AddressParam addressParam);

    /**
     * 搜索常用地址
     */
    void searchCommonAddresses(final AddressParam addressParam, String newText);


    /**
     * Shows the per-uid cached copy without sending a request.
     */
    void loadCachedAddresses(AddressParam addressParam);
}
