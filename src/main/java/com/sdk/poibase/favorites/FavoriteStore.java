/*
 * Persists one update-time version per user as a long in AddressPoiStore. The key is a fixed
 * prefix plus the user id, so user "42" uses "favorite_data_time_version_key42". The store is
 * fetched through FavoriteStoreWrapper once and cached in a static field. A null context or empty
 * user id makes each method do nothing, and reads then return 0.
 */
package com.sdk.poibase.favorites;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.poibase.store.AddressPoiStore;

public class FavoriteStore {

    public static AddressPoiStore store;

    public static AddressPoiStore getInstance(Context context) {
        if (store == null) {
            store = FavoriteStoreWrapper.getInstance(context);
        }
        return store;
    }

    /**
     * 保存更新时间
     *
     * @param context    context
     * @param userId     用户id
     * @param updateTime 更新时间
     */
    public static void saveUpdateTime(Context context, String userId, long updateTime) {
        if (context == null || TextUtils.isEmpty(userId)) {
            return;
        }
        String key = "favorite_data_time_version_key" + userId;
        AddressPoiStore store = FavoriteStore.getInstance(context);
        store.putAndSave(key, updateTime);
    }

    /**
     * 获取更新时间
     *
     * @param context context
     * @param userId  用户id
     */
    public static long getUpdateTime(Context context, String userId) {
        if (context == null || TextUtils.isEmpty(userId)) {
            return 0;
        }
        String key = "favorite_data_time_version_key" + userId;
        AddressPoiStore store = FavoriteStore.getInstance(context);
        // A missing key also reads as 0, so a user who was never saved looks the same as one
        // cleared by removeUpdateTime.
        return store.getLong(key, 0);
    }

    /**
     * 清除更新时间
     *
     * @param context context
     * @param userId  用户id
     */
    public static void removeUpdateTime(Context context, String userId) {
        if (context == null || TextUtils.isEmpty(userId)) {
            return;
        }
        String key = "favorite_data_time_version_key" + userId;
        AddressPoiStore store = FavoriteStore.getInstance(context);
        store.remove(key);
    }

}
