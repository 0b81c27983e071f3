/*
 * Result codes handed to favorites callbacks. SUCCESS, INVALID_POI_ID, ALREADY_FAVORITE and
 * OVER_LIMIT are also matched against cloud response errno values.
 */
package com.sdk.poibase.favorites;

public interface FavoriteCode {
    /**
     * 失败
     */
    int FAILED = -1;

    /**
     * 成功
     */
    int SUCCESS = 0;

    /**
     * poi_id不存在
     */
    int INVALID_POI_ID = 24;

    /**
     * 已收藏
     */
    int ALREADY_FAVORITE = 35;

    /**
     * 操作超限：收藏已达上限
     */
    int OVER_LIMIT = 14;
}
