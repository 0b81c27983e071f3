/*
 * Before returning the shared AddressPoiStore, makes sure the favorites business id is among the
 * ids reported by ConstantHolder's listener. It copies the current listener's ids. If the
 * favorites id is missing, it installs a new listener that returns the copy plus that id; if the
 * id is already present, the listener is left untouched.
 */
package com.sdk.poibase.favorites;

import android.content.Context;

import com.didi.sdk.dependency.ConstantHolder;
import com.didi.sdk.dependency.ConstantListener;
import com.sdk.poibase.store.AddressPoiStore;

import java.util.ArrayList;
import java.util.Collections;

public class FavoriteStoreWrapper {


    /**
     * 确保 didimap_favorite 已加入业务id列表后，返回存储实例
     */
    public static AddressPoiStore getInstance(Context context) {
        ConstantListener constantListener = ConstantHolder.getInstance().getConstantListener();
        final ArrayList<String> businessIds = new ArrayList<>();
        if (constantListener != null) {
            Collections.addAll(businessIds, ConstantHolder.getInstance().getConstantListener().getBusinessIds());
        }
        if (!businessIds.contains("didimap_favorite")) {
            businessIds.add("didimap_favorite");
            ConstantHolder.getInstance().setConstantListener(new ConstantListener() {
                @Override
                public String[] getBusinessIds() {
                    return businessIds.toArray(new String[businessIds.size()]);
                }
            });
        }
        return AddressPoiStore.getInstance(context);
    }
}
