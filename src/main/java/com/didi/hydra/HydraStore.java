/*
 * Holds Hydra state for the interceptor. Minsys is cached in memory and persisted to disk under
 * "hydra_minsys". A host blacklist is read from an Apollo toggle and cached once non-empty. A
 * static host callback supplies the enabled flag, city id and Android context. Until setCallBack
 * is called, isEnabled is false, ids are 0 and Minsys stays in memory only.
 */
package com.didi.hydra;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.store.BaseStore;
import com.didi.sdk.store.DiskCache;
import com.didi.sdk.util.SingletonHolder;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class HydraStore extends BaseStore {

    /**
     * Null or empty means not yet known; getMinsys then tries the disk copy.
     */
    private String minsys;
    /**
     * Stays null until a non-empty list is parsed, so an empty or failed read is retried on the
     * next call.
     */
    private ArrayList<String> blacklist;
    /**
     * Shared by every instance and by the static methods. When null, the store reports disabled,
     * ids of 0 and no context.
     */
    public static HydraCallBack callBack;

    public HydraStore() {
        super("framework-hydrastore");
    }

    public static HydraStore getInstance() {
        return SingletonHolder.getInstance(HydraStore.class);
    }

    /**
     * 内存保存和disk保存 minsys
     *
     * @param minsys 后台更新下来的minsys
     */
    public final void setMinsys(String minsys) {
        if (!TextUtils.isEmpty(minsys)) {
            this.minsys = minsys;
            // Without a context the value is kept in memory only.
            if (getContext() == null) {
                return;
            }
            putAndSave(getContext(), "hydra_minsys", minsys);
        }
    }

    public final String getMinsys() {
        // If the disk also has nothing, minsys stays empty, so each later call reads the disk
        // again until a value is found or set.
        if (TextUtils.isEmpty(minsys)) {
            minsys = loadMinsys();
        }
        return minsys;
    }

    private String loadMinsys() {
        if (getContext() == null) {
            return null;
        }
        // Returns null when there is no context or nothing non-empty is stored under
        // "hydra_minsys".
        DiskCache.DEntry entry = this.load(getContext(), "hydra_minsys");
        if (entry != null && entry.a != null && entry.a.length > 0) {
            return new String(entry.a);
        }
        return null;
    }

    public static boolean isEnabled() {
        if (callBack != null) {
            return callBack.isEnabled();
        }
        return false;
    }

    public final int getProductId() {
        int pid = 0;
        if (callBack != null) {
            //固定的产品id。
            pid = 430;
        }
        return pid;
    }

    public final int getCityId() {
        if (callBack != null) {
            int id = callBack.getCityId();
            // Non-positive ids are reported as 0; for example, -1 becomes 0.
            return id > 0 ? id : 0;
        } else {
            return 0;
        }
    }

    public static void setCallBack(HydraCallBack callBack) {
        HydraStore.callBack = callBack;
    }

    private static Context getContext() {
        if (callBack != null) {
            return callBack.getContext();
        }
        return null;
    }

    /**
     * 读取apollo在线请求黑名单，优先只读取一次。
     *
     * @return Hydra黑名单列表
     */
    public final List<String> getBlacklist() {
        // Once a non-empty list is cached, later changes to the online toggle are not seen by this
        // instance.
        if (blacklist != null) {
            return blacklist;
        }
        try {
            IToggle toggle = Apollo.a("hydra_minsys_blacklist");
            if (toggle.b()) {
                if (toggle.c() != null) {
                    String param = (String)
                            toggle.c().a("blacklist", (Object) "");
                    // A value that doesn't parse as a JSON array is printed and leaves blacklist
                    // null. Other exceptions propagate to the caller.
                    JSONArray array = new JSONArray(param);
                    if (array.length() > 0) {
                        blacklist = new ArrayList<>();

                        for (int i = 0; i < array.length(); i++) {
                            String url = array.getString(i);
                            blacklist.add(url);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return blacklist;
    }

}
