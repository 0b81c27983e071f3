/*
 * Returns the shared AddressPoiStore after making sure that the global ConstantHolder's listener
 * reports the business id "didimap_address". It copies the ids from the current listener, if there
 * is one. If that id is absent, it appends it and installs a replacement listener that returns the
 * extended copy; otherwise the existing listener stays.
 */
package com.sdk.poibase.homecompany;

import android.content.Context;

import com.didi.sdk.dependency.ConstantHolder;
import com.didi.sdk.dependency.ConstantListener;
import com.sdk.poibase.store.AddressPoiStore;

import java.util.ArrayList;
import java.util.Collections;

public class PoiStoreWrapper {

    public static AddressPoiStore getInstance(Context context) {
        final ConstantListener constantListener = ConstantHolder.getInstance().getConstantListener();

        final ArrayList<String> businessIds = new ArrayList<>();

        if (constantListener != null) {
            String[] ids = ConstantHolder.getInstance().getConstantListener().getBusinessIds();
            Collections.addAll(businessIds, ids);
        }

        // 确保地址存储所需的业务id已注册
        if (!businessIds.contains("didimap_address")) {
            businessIds.add("didimap_address");
            // The replacement returns a snapshot taken on this call, so ids that the previous
            // listener would report later are not included.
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
