/*
 * Stores a user's home and company POIs, a per-user update time, a per-user "loaded" flag and
 * standalone POI records in one shared AddressPoiStore, converting RpcPoi objects to and from JSON
 * with Gson. Each storage method checks its arguments and then gets the store through getStore.
 * getStore builds the store once through PoiStoreWrapper and caches it in a static field. Keys are
 * a fixed prefix plus the user id, except standalone POIs, which use a key made by generateRpcKey.
 * Getters return null, 0 or false when an argument is missing, when nothing is stored, or, for
 * POIs, when the stored JSON does not parse.
 */
package com.sdk.poibase.homecompany;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.store.AddressPoiStore;

/**
 *  记录固定地址管理器
 */

public class AddressStore {
    /**
     * Each prefix ends in "_" and gets the user id appended, so user "42" has home key
     * "home_poi_data_key_42"; keys for different users never collide.
     */
    private static final String HOME_AND_COMPANY_IS_LOADED_KEY = "home_and_company_is_loaded_key_";
    /**
     * Only one update-time key exists per user, so one timestamp is shared by home and company
     * despite the prefix name.
     */
    private static final String HOME_UPDATE_TIME_KEY = "home_and_company_update_time_key_";
    private static final String HOME_POI_DATA_KEY = "home_poi_data_key_";
    private static final String COMPANY_POI_DATA_KEY = "company_poi_data_key_";
    /**
     * Unlike the prefixes above, this has no trailing underscore; generateRpcKey inserts the "_"
     * separators itself.
     */
    private static final String POI_KEY = "poi_key";

    /**
     * getStore fills this on first use and reuses it afterwards; because it is public, assigning
     * it from outside changes the store that every method in this class reads and writes.
     */
    public static AddressPoiStore store;

    public static AddressPoiStore getStore(Context context) {
        // The store is created only on the first call; the context passed on later calls is
        // ignored.
        if (store == null) {
            store = PoiStoreWrapper.getInstance(context);
        }
        return store;
    }

    /**
     * 存储rpcPoi数据
     *
     * @return 生成的存储key，失败时为空串
     */
    public static String saveRpcPoi(final Context context, RpcPoi rpcPoi) {
        if (context == null) {
            return "";
        }

        // base_info is required because the storage key is built from base_info.poi_id.
        if (rpcPoi == null || rpcPoi.base_info == null) {
            return "";
        }

        AddressPoiStore store = getStore(context);
        Gson gson = new Gson();
        String json = gson.toJson(rpcPoi);
        // The key ends in the current time in milliseconds, so saving the same POI twice gives two
        // separate records (for example "poi_key_123_" followed by the millis). The caller must
        // keep the returned key, since nothing else can locate the record.
        String rpcPoiKey = generateRpcKey(context, rpcPoi);
        store.putAndSave(rpcPoiKey, json);

        return rpcPoiKey;
    }

    public static String generateRpcKey(Context context, RpcPoi rpcPoi) {
        if (context == null || rpcPoi == null || rpcPoi.base_info == null) {
            return "";
        }

        // A null poi_id becomes the text "null" in the key through string concatenation.
        return POI_KEY + "_" + rpcPoi.base_info.poi_id + "_"
                + System.currentTimeMillis();
    }

    /**
     * 移除指定POI
     */
    public static boolean removeRpcPoi(final Context context, String rpcPoiKey) {
        if (context == null || TextUtils.isEmpty(rpcPoiKey)) {
            return false;
        }

        AddressPoiStore store = getStore(context);
        // Returns true whether or not the key existed; it only confirms that the arguments were
        // usable.
        store.remove(rpcPoiKey);
        return true;
    }

    /**
     * 根据key从存储中得到存储的地址数据，如果有,则组装成对象
     */
    public static RpcPoi getRpcPoi(final Context context, String rpcPoiKey) {
        if (context == null || TextUtils.isEmpty(rpcPoiKey)) {
            return null;
        }

        AddressPoiStore store = getStore(context);
        String json = store.getString(rpcPoiKey, "");

        // Both a missing key and a stored empty string (written by saveHome or saveCompany for a
        // null POI) end up here and yield null.
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        Gson gson = new Gson();
        RpcPoi rpcPoi = null;
        // Malformed JSON is swallowed, so the caller sees null exactly as if nothing were stored.
        try {
            rpcPoi = gson.fromJson(json, RpcPoi.class);
        } catch (JsonSyntaxException e) {

        }

        return rpcPoi;
    }

    /**
     * 根据key从存储中得到存储的地址数据，如果有,则组装成对象
     */
    public static RpcPoi getHome(final Context context, String userid) {
        if (context == null || TextUtils.isEmpty(userid)) {
            return null;
        }

        AddressPoiStore store = getStore(context);
        String json = store.getString(HOME_POI_DATA_KEY + userid, "");

        if (TextUtils.isEmpty(json)) {
            return null;
        }

        Gson gson = new Gson();
        RpcPoi rpcPoi = null;
        try {
            rpcPoi = gson.fromJson(json, RpcPoi.class);
        } catch (JsonSyntaxException e) {

        }

        return rpcPoi;
    }

    public static void saveHome(final Context context, String userid, RpcPoi rpcPoi) {
        if (context == null || TextUtils.isEmpty(userid)) {
            return;
        }

        AddressPoiStore store = getStore(context);
        String key = HOME_POI_DATA_KEY + userid;
        // A null POI, or one without base_info, is saved as an empty string instead of removing
        // the key; getHome reads that back as null, the same result as after removeHome.
        if (rpcPoi == null || rpcPoi.base_info == null) {
            store.putAndSave(key, "");
            return;
        }
        // This sets srctag on the caller's own object before serializing, so the caller also sees
        // srctag "home" afterwards.
        rpcPoi.base_info.srctag = "home";
        Gson gson = new Gson();
        String json = gson.toJson(rpcPoi);
        store.putAndSave(key, json);
    }

    public static void removeHome(final Context context, String userid) {
        if (context == null || TextUtils.isEmpty(userid)) {
            return;
        }

        AddressPoiStore store = getStore(context);
        String key = HOME_POI_DATA_KEY + userid;
        store.remove(key);
    }

    /**
     * 根据key从存储中得到存储的地址数据，如果有,则组装成对象
     */
    public static RpcPoi getCompany(final Context context, String userid) {
        if (context == null || TextUtils.isEmpty(userid)) {
            return null;
        }

        AddressPoiStore store = getStore(context);
        String json = store.getString(COMPANY_POI_DATA_KEY + userid, "");

        if (TextUtils.isEmpty(json)) {
            return null;
        }

        Gson gson = new Gson();
        RpcPoi rpcPoi = null;
        try {
            rpcPoi = gson.fromJson(json, RpcPoi.class);
        } catch (JsonSyntaxException e) {

        }

        return rpcPoi;
    }

    public static void saveCompany(final Context context, String userid, RpcPoi rpcPoi) {
        if (context == null || TextUtils.isEmpty(userid)) {
            return;
        }

        AddressPoiStore store = getStore(context);
        String key = COMPANY_POI_DATA_KEY + userid;
        if (rpcPoi == null || rpcPoi.base_info == null) {
            store.putAndSave(key, "");
            return;
        }

        // As in saveHome, the caller's POI is tagged, here with srctag "company", before it is
        // written.
        rpcPoi.base_info.srctag = "company";
        Gson gson = new Gson();
        String json = gson.toJson(rpcPoi);
        store.putAndSave(key, json);
    }

    public static void removeCompany(final Context context, String userid) {
        if (context == null || TextUtils.isEmpty(userid)) {
            return;
        }

        AddressPoiStore store = getStore(context);
        String key = COMPANY_POI_DATA_KEY + userid;
        store.remove(key);
    }

    public static int getUpdateTime(final Context context, String userid) {
        if (context == null || TextUtils.isEmpty(userid)) {
            return 0;
        }

        AddressPoiStore store = getStore(context);
        // Returns 0 both when no time was saved and when the arguments are missing, so callers
        // cannot tell these cases apart from a stored 0.
        return store.getInt(HOME_UPDATE_TIME_KEY + userid, 0);
    }

    public static void saveUpdateTime(final Context context, String userid, int timestamp) {
        if (context == null || TextUtils.isEmpty(userid)) {
            return;
        }

        AddressPoiStore store = getStore(context);
        String key = HOME_UPDATE_TIME_KEY + userid;
        store.putAndSave(key, timestamp);
    }

    public static void removeUpdateTime(final Context context, String userid) {
        if (context == null || TextUtils.isEmpty(userid)) {
            return;
        }

        AddressPoiStore store = getStore(context);
        String key = HOME_UPDATE_TIME_KEY + userid;
        store.remove(key);
    }

    public static boolean getIsLoadedData(final Context context, String userid) {
        if (context == null || TextUtils.isEmpty(userid)) {
            return false;
        }

        AddressPoiStore store = getStore(context);
        String key = HOME_AND_COMPANY_IS_LOADED_KEY + userid;
        // Defaults to false, so a user with no saved flag counts as not loaded.
        return store.getBoolean(key, false);
    }

    public static void saveIsLoadedData(final Context context, String userid, boolean isLoaded) {
        if (context == null || TextUtils.isEmpty(userid)) {
            return;
        }

        AddressPoiStore store = getStore(context);
        String key = HOME_AND_COMPANY_IS_LOADED_KEY + userid;
        store.putAndSave(key, isLoaded);
    }

    public static void removeIsLoadedData(final Context context, String userid) {
        if (context == null || TextUtils.isEmpty(userid)) {
            return;
        }

        AddressPoiStore store = getStore(context);
        String key = HOME_AND_COMPANY_IS_LOADED_KEY + userid;
        store.remove(key);
    }

    /** Same as {@link #getStore(Context)}. */
    public static AddressPoiStore getInstance(Context context) {
        return getStore(context);
    }
}
