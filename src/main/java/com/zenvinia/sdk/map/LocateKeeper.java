package com.zenvinia.sdk.map;

/**
 * @description 定位暂定接口
 */
public interface LocateKeeper {

    /**
     * 定位服务是否已被暂定
     *
     * @return 是否暂定
     */
    boolean isLocked();

}
